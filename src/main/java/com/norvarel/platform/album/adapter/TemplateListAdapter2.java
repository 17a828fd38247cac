/*
 * Backs a ListView of album templates in TemplateListActivity, each row showing a cover, title,
 * subtitle and pick control. Tapping the cover, title or subtitle opens the template's own screen
 * for a result through selectTemplate, which drops taps that come within a second of the last
 * accepted one. Tapping the pick control instead sets the activity's current template. Each row's
 * check state is recomputed on every bind from the activity's current template, so the activity
 * owns the selection.
 */
package com.norvarel.platform.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.ui.TemplateListActivity;
import com.norvarel.platform.album.utils.AlbumKitHelper;
import com.norvarel.feed.video.common.view.RoundImageView;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

public class TemplateListAdapter2 extends BaseAdapter {

    /**
     * Time of the last accepted open, in milliseconds; -1 lets the first tap through. It is shared
     * by all rows, so a tap on one row also suppresses a tap on another row within the window.
     */
    private long lastClickTime = -1;
    private static final String TAG = TemplateListAdapter2.class.getSimpleName();
    private AlbumTemplate[] templates;
    private TemplateListActivity activity;

    public TemplateListAdapter2(TemplateListActivity activity, AlbumTemplate[] templates) {
        this.activity = activity;
        // A null array is replaced with an empty one, so getCount starts at zero.
        this.templates = templates != null ? templates : new AlbumTemplate[0];
    }

    /**
     * Replaces the array and returns the adapter for chaining; no notifyDataSetChanged call is
     * made here.
     */
    public TemplateListAdapter2 setTemplates(AlbumTemplate[] templates) {
        this.templates = templates;
        return TemplateListAdapter2.this;
    }

    @Override
    public int getCount() {
        return templates != null ? templates.length : 0;
    }

    @Override
    public Object getItem(int id) {
        return templates[id];
    }

    @Override
    public long getItemId(int id) {
        return templates[id].id;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        TemplateItemHolder holder;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_list_item_layout, null);

            holder = new TemplateItemHolder();
            holder.cover = view.findViewById(R.id.template_list_item_cover);
            // CENTER_CROP fills the cover area and crops the overflow instead of leaving empty
            // bands.
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.title = view.findViewById(R.id.template_list_item_title);
            holder.subtitle = view.findViewById(R.id.template_list_item_subtitle);
            holder.checkLayout = view.findViewById(R.id.template_list_item_check_layout);
            holder.checkText = view.findViewById(R.id.template_list_item_check_text);
            holder.checkImage = view.findViewById(R.id.template_list_item_check_image);

            view.setTag(holder);
        } else {
            holder = (TemplateItemHolder) view.getTag();
        }

        final AlbumTemplate template = templates[pos];
        if (template != null) {
            holder.title.setText(template.title);
            holder.subtitle.setText(template.subtitle);
            ImageLoader.with(activity).load(template.cover).into(holder.cover);

            // Only the current template's row shows the checked state: empty text, selected flag
            // set and check image visible. Every other row shows the selection label and hides the
            // image.
            if (activity.getCurrentTemplate().id == template.id) {
                holder.checkText.setText("");
                holder.checkText.setSelected(true);
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkText.setText("选择");
                holder.checkText.setSelected(false);
                holder.checkImage.setVisibility(View.GONE);
            }

            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTemplate(template);
                }
            });

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTemplate(template);
                }
            });

            holder.subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTemplate(template);
                }
            });

            // The pick control skips both the one-second guard and the template screen. It reports
            // the id with a fourth argument of 2, where opening uses 1, and only updates the
            // activity's choice.
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlbumTracker.reportWithValue(5089, 1, 131, 2, String.valueOf(template.id));
                    if (activity != null) {
                        activity.setCurrentTemplate(template);
                    }
                }
            });
        }
        return view;
    }

    private void selectTemplate(AlbumTemplate template) {
        if (template != null) {
            long currentTime = System.currentTimeMillis();
            // ignore repeated clicks within one second
            if (currentTime - lastClickTime > 1000) {
                // Example: taps at 5000, 5800 and 6100 ms. The first opens the screen, the second
                // is 800 ms later and dropped, and the third is 1100 ms after the first and opens
                // it.
                lastClickTime = currentTime;
                AlbumTracker.reportWithValue(5089, 1, 131, 1, String.valueOf(template.id));
                // Request code 1 identifies this launch when the result comes back to the
                // activity.
                AlbumKitHelper.startTemplateActivityForResult(activity, template, 1);
            }
        }
    }

    class TemplateItemHolder {
        RoundImageView cover;
        TextView title;
        TextView subtitle;
        FrameLayout checkLayout;
        TextView checkText;
        ImageView checkImage;
    }
}
