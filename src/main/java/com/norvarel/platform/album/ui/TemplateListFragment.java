/*
 * Shows one tag's album templates in a ListView. Fragments are cached in a static map so the
 * activity's fetch callbacks can find and fill the right one. Templates may arrive before or after
 * the view exists: setTemplates stores them, and onCreateView builds the adapter from whatever is
 * stored.
 */
package com.norvarel.platform.album.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.TemplateListAdapter2;
import com.norvarel.platform.album.model.AlbumTemplate;

import java.util.HashMap;
import java.util.Map;

public class TemplateListFragment extends Fragment {

    public TemplateListFragment() {
    }

    // cached fragments, keyed by tag id
    private static Map<Integer, TemplateListFragment> fragments = null;

    /**
     * Starts empty rather than null, so onCreateView can build the adapter before any fetch
     * completes.
     */
    private AlbumTemplate[] templates = new AlbumTemplate[]{};

    private TemplateListAdapter2 adapter = null;
    private ListView listView = null;

    public static TemplateListFragment getFragment(int position) {
        if (fragments == null)
            fragments = new HashMap<>();

        // The same key returns the same instance until clearFragments runs.
        if (!fragments.containsKey(position)) {
            TemplateListFragment fragment = new TemplateListFragment();
            fragments.put(position, fragment);
        }

        return fragments.get(position);
    }

    public static void clearFragments() {
        if (fragments != null)
            fragments.clear();
    }

    public void setTemplates(AlbumTemplate[] templates) {
        this.templates = templates;
        // Before onCreateView the adapter is null, so the array is only stored and picked up
        // later.
        if (adapter != null) {
            adapter.setTemplates(templates);
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public static void refreshAll() {
        if (fragments == null || fragments.isEmpty())
            return;

        for (TemplateListFragment f : fragments.values()) {
            if (f != null)
                f.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.template_list_fragment, container, false);
        listView = (ListView) v.findViewById(R.id.templates_holder);
        // The cast requires the host activity to be a TemplateListActivity.
        adapter = new TemplateListAdapter2((TemplateListActivity)getActivity(), templates);
        listView.setAdapter(adapter);
        return v;
    }
}
