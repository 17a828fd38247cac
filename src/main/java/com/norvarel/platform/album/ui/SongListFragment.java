/*
 * Shows one tab's songs in a list, backed by a SongListAdapter that it builds in onCreateView from
 * the hosting SongListActivity.
 */
package com.norvarel.platform.album.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.SongListAdapter;
import com.norvarel.platform.album.model.AudioData;

public class SongListFragment extends Fragment {

    private SongListAdapter adapter;
    private ListView listView;

    /**
     * Songs or refresh calls that arrive before onCreateView are dropped, because the adapter is
     * still null then.
     */
    public void setSongs(AudioData[] songs) {
        if (adapter != null) {
            adapter.setSongs(songs);
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.song_list_fragment, container, false);
        listView = (ListView) root.findViewById(R.id.song_list);
        // The cast requires the fragment to be hosted by a SongListActivity.
        adapter = new SongListAdapter((SongListActivity) getActivity());
        listView.setAdapter(adapter);
        return root;
    }
}
