/*
 * Edits the album's subtitle text and topic. The header rows show the current values and open
 * StoryActivity or TopicActivity, and onActivityResult applies what those screens return. Current
 * values are read from SubTitleListener when the view is built and written back to it after
 * editing. ImageEditListener only supplies the images shown in a one-column subtitle list. Both
 * listeners must be set before onCreateView to be read there, and subtitle text longer than 12
 * characters is shown cut to 12 plus an ellipsis, both at creation and after editing.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.SubtitleAdapter;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.ui.listener.ImageEditListener;
import com.norvarel.platform.album.ui.listener.SongPlayListener;
import com.norvarel.platform.album.ui.listener.SubTitleListener;

import java.util.ArrayList;

public class CustomSubTitlesFragment extends Fragment implements View.OnClickListener, SongPlayListener {

    private LinearLayout subTitleHeader;
    private TextView subTitleView;

    private  LinearLayout topicHeader;
    private TextView topicTipsText;
    private TextView topicTipsDetail;

    private ImageEditListener imageListener;
    /**
     * Holds the full subtitle text; only the shortened form is displayed, while this full value is
     * what the editor receives and what is written back to the listener.
     */
    public String subTitlesName="";
    private RecyclerView imageRecyclerView;
    /**
     * Source and sink of the subtitle text and topic; every use is null-checked, so a missing
     * listener leaves the layout's default tips.
     */
    private SubTitleListener subTitlesListener;
    /**
     * Stays null when no image listener was set, which onPlayStopped checks before refreshing.
     */
    private SubtitleAdapter subTitleAdapter = null;

    public void setImageListener(ImageEditListener listener) {
        imageListener = listener;
    }

    public void setSubTitlesListener(SubTitleListener listener) {
        subTitlesListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_album_subtitles_layout, null);

        subTitleView =  view.findViewById(R.id.subtitles_title_tips_text);
        if (subTitlesListener!=null){
            subTitlesName =subTitlesListener.getSubTitlesName();
        }
        // A 15-character name shows its first 12 characters plus "..."; an empty or null name
        // leaves the layout's placeholder text and colour untouched.
        if (!TextUtils.isEmpty(subTitlesName)) {
            String shortText = subTitlesName;
            if (shortText.length() > 12) {
                shortText = shortText.substring(0, 12) + "...";
            }
            subTitleView.setText(shortText);
            subTitleView.setTextColor(Color.parseColor("#626665"));
        }

        topicTipsText =  view.findViewById(R.id.topic_tips_text);
        topicTipsDetail =  view.findViewById(R.id.topic_tips_detail);
        Topic topicItemModel = null;
        if (subTitlesListener!=null){
            topicItemModel =subTitlesListener.getTopicItemModel();
        }
        // With a topic, the plain tip hides and the detail view shows the topic wrapped as #name#;
        // a topic with an empty name shows the detail view without setting its text.
        if (topicItemModel != null) {
            topicTipsText.setVisibility(View.GONE);
            topicTipsDetail.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topicItemModel.topicName)) {
                topicTipsDetail.setText("#" + topicItemModel.topicName + "#");
            }
        } else {
            topicTipsText.setVisibility(View.VISIBLE);
            topicTipsDetail.setVisibility(View.GONE);
        }
        subTitleHeader = (LinearLayout) view.findViewById(R.id.subtitles_header_layout);
        subTitleHeader.setOnClickListener(this);
        topicHeader = (LinearLayout) view.findViewById(R.id.topic_header_layout);
        topicHeader.setOnClickListener(this);

        imageRecyclerView = (RecyclerView) view.findViewById(R.id.subtitles_recycler_view);
        // A one-column grid acts as a vertical list with one row per image, separated by the
        // custom divider drawable.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));

        //分割线
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_subtitle));
        imageRecyclerView.addItemDecoration(dividerItemDecoration);

        // The list is hidden when there are no images, but the adapter is set in either case, even
        // with a null list.
        if (imageListener != null) {
            ArrayList<CustomAlbumImage> images = imageListener.getImages();
            if (images!=null && !images.isEmpty()){
                imageRecyclerView.setVisibility(View.VISIBLE);
            }else{
                imageRecyclerView.setVisibility(View.GONE);
            }
            subTitleAdapter = new SubtitleAdapter(getContext(), images);
            imageRecyclerView.setAdapter(subTitleAdapter);

        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each header row records its tracking event before opening its editor.
        if (id == R.id.subtitles_header_layout || id == R.id.subtitles_title_tips_text){
            // 编辑字幕点击埋点
            AlbumTracker.track(5089, 1, 132);
            openSubTitleEditor();
        }else if (id == R.id.topic_header_layout || id == R.id.topic_tips_text) {
            AlbumTracker.trackWithValue(5089, 1, 139, 1);
            openTopicPicker();
        }
    }
    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayPaused() {

    }

    /**
     * Stopping playback rebinds every subtitle row; start and pause need no change in this
     * fragment.
     */
    @Override
    public void onPlayStopped() {
        if (subTitleAdapter != null) {
            subTitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the full text, not the shortened one, and waits for the result under request code
     * 1212, which onActivityResult handles.
     */
    private void openSubTitleEditor() {
        Context context = getView().getContext();
        Intent intent = new Intent();
        intent.putExtra("subTitle", subTitlesName);
        intent.setClass(context, StoryActivity.class);
        startActivityForResult(intent,1212);
    }

    /**
     * Sends the current topic as JSON, serialising null when there is no listener; the result
     * comes back under request code 2325.
     */
    private void openTopicPicker() {
        Context context = getView().getContext();

        Intent intent = new Intent();
        intent.putExtra("current_topic_item_model", JSONUtils.toJson(subTitlesListener != null ? subTitlesListener.getTopicItemModel() : null));
        intent.putExtra("current_topic_channel_id", 1);
        intent.setClass(context, TopicActivity.class);
        startActivityForResult(intent,2325);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty returned text keeps the previous subtitle on screen, yet the listener is still
        // given subTitlesName, which is then the unchanged previous value.
        if (requestCode == 1212) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String content = bundle.getString("subTitle");

                if (!TextUtils.isEmpty(content)) {
                    subTitlesName = content;
                    String shortText = subTitlesName;
                    if (shortText.length() > 12) {
                        shortText = shortText.substring(0, 12) + "...";
                    }
                    subTitleView.setText(shortText);
                    subTitleView.setTextColor(Color.parseColor("#626665"));
                }
                if (subTitlesListener!=null){
                    subTitlesListener.setSubTitlesName(subTitlesName);
                }
            }
        } else if (requestCode == 2325) {
            // A null result shows the listener's current topic again; empty JSON only restores the
            // plain tip. The listener keeps its previous topic in both cases.
            if (data == null) {
                Topic current = subTitlesListener != null ? subTitlesListener.getTopicItemModel() : null;
                topicTipsText.setVisibility(current != null ? View.GONE : View.VISIBLE);
                topicTipsDetail.setVisibility(current != null ? View.VISIBLE : View.GONE);
                if (current != null && !TextUtils.isEmpty(current.topicName)) {
                    topicTipsDetail.setText("#" + current.topicName + "#");
                }

            } else {
                // A result whose extras hold a topic JSON makes that topic current in both the
                // view and the listener; missing extras or an empty string fall through to the
                // else branch.
                String model =null;
                if (data.getExtras()!=null){
                    model=data.getExtras().getString("current_topic_item_model");
                }
                if (!TextUtils.isEmpty(model)) {
                    Topic topic = JSONUtils.fromJson(model, Topic.class);
                    topicTipsText.setVisibility(View.GONE);
                    topicTipsDetail.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(topic.topicName)) {
                    topicTipsDetail.setText("#" + topic.topicName + "#");
                }
                    if (subTitlesListener!=null){
                        subTitlesListener.setTopicItemModel(topic);
                    }
                } else {
                    topicTipsText.setVisibility(View.VISIBLE);
                    topicTipsDetail.setVisibility(View.GONE);
                }

            }
        }
    }
}
