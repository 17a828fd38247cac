/*
 * Lists album templates with cover, title and subtitle, marking as checked the one whose id
 * matches the listener's current template. Tapping cover, title or subtitle opens that template
 * through AlbumKitHelper, at most once per second, after saving the preview time in shared
 * preferences and hiding the preview tips. Tapping the check area tracks the event and passes the
 * template to TemplateDataListener.setTemplateData instead of opening it.
 */
package com.norvarel.platform.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.norvarel.platform.album.ui.CustomTemplateFragment;
import com.norvarel.platform.album.ui.listener.TemplateDataListener;
import com.norvarel.platform.album.utils.AlbumKitHelper;
import com.norvarel.feed.video.common.view.RoundImageView;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

public class TemplateListAdapter extends BaseAdapter {
    private static final String TAG = TemplateListAdapter.class.getSimpleName();

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    private class TemplateViewHolder {
        RoundImageView coverView;
        TextView titleView;
        TextView subtitleView;
        FrameLayout checkLayout;
        TextView checkText;
        ImageView checkImage;
    }

    private Activity activity;
    private AlbumTemplate[] templates;
    private TemplateDataListener templateListener;

    /**
     * Optional; when null, opening a template skips hiding the tips.
     */
    private CustomTemplateFragment.PreviewTipsHelper selectionListener;

    public TemplateListAdapter(Activity activity, AlbumTemplate[] templates, TemplateDataListener listener) {
        this.activity = activity;
        // Null becomes an empty array. setTemplates applies the same guard.
        this.templates = templates == null ? new AlbumTemplate[0] : templates;
        this.templateListener = listener;
    }

    public TemplateListAdapter setTemplates(AlbumTemplate[] templates) {
        this.templates = templates == null ? new AlbumTemplate[0] : templates;
        return this;
    }

    public TemplateListAdapter setSelectionListener(CustomTemplateFragment.PreviewTipsHelper listener) {
        this.selectionListener = listener;
        return this;
    }

    @Override
    public int getCount() {
        return templates.length;
    }

    @Override
    public Object getItem(int position) {
        return templates[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are the templates' own ids rather than positions.
        return templates[position].id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TemplateViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_list_item_layout, null);
            holder = new TemplateViewHolder();
            holder.coverView = (RoundImageView) convertView.findViewById(R.id.template_list_item_cover);
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.titleView = (TextView) convertView.findViewById(R.id.template_list_item_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.template_list_item_subtitle);
            holder.checkLayout = (FrameLayout) convertView.findViewById(R.id.template_list_item_check_layout);
            holder.checkText = (TextView) convertView.findViewById(R.id.template_list_item_check_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.template_list_item_check_image);
            convertView.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
        }

        final AlbumTemplate template = templates[position];
        if (template != null) {
            holder.titleView.setText(template.title);
            holder.subtitleView.setText(template.subtitle);
            ImageLoader.with(activity).load(template.coverUrl).into(holder.coverView);
            // Checked rows show blank, selected text and the check image; others show "选择"
            // unselected and hide the image.
            if (templateListener.getTemplateData().id == template.id) {
                holder.checkText.setText("");
                holder.checkText.setSelected(true);
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkText.setText("选择");
                holder.checkText.setSelected(false);
                holder.checkImage.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on every bind so they capture this position's template, not
            // one from an earlier use of the recycled view.
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTemplateClicked(template);
                }
            });

            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTemplateClicked(template);
                }
            });

            holder.subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTemplateClicked(template);
                }
            });

            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same tracking numbers as opening except the fourth argument: 2 here, 1
                    // there.
                    AlbumTracker.track(5089, 1, 131, 2, String.valueOf(template.id));
                    if (templateListener != null) {
                        templateListener.setTemplateData(template);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Per adapter, unlike the static debounce in CustomAlbumImageAdapter; -1 lets the first tap
     * through.
     */
    private long lastClickTime = -1;

    private void onTemplateClicked(AlbumTemplate template) {
        if (template != null) {
            long timeNow = System.currentTimeMillis();
            // First tap at 5000 ms opens; a tap at 5900 is ignored and leaves the timer at 5000; a
            // tap at 6001 opens again.
            if ((timeNow - lastClickTime) > 1000) {//防重复点击
                lastClickTime = timeNow;
                if (activity != null) {
                    // Records when a template was last previewed under
                    // "key_preview_template_time"; commit writes synchronously.
                    SharedPreferences sp = activity.getSharedPreferences("sp_tips",
                            Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("key_preview_template_time", System.currentTimeMillis());
                    editor.commit();
                }
                if (selectionListener != null) {
                    selectionListener.hidePreviewTips();
                }
                AlbumTracker.track(5089, 1, 131, 1, String.valueOf(template.id));
                // Opens the template with request code 1.
                AlbumKitHelper.startTemplateActivityForResult(activity, template, 1);
            }

        }
    }
}
