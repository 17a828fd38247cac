/*
 * Three-option panel for the audio source, offering mute, original sound and a music chooser, with
 * the chosen option and its direct children marked selected. Each click first notifies the
 * listener and then moves the selection. The last option chosen before switching to the chooser is
 * remembered so clickPrevious can replay that click. Original sound starts selected.
 */
package com.norvarel.framework.video.editor.camera.ponny.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvarel.framework.video.editor.R;

public class PonyMusicChoosePanel extends FrameLayout implements View.OnClickListener {
    /**
     * previousView is null until the first click and is never set to hubLayout.
     */
    private View selectedView, previousView;
    private LinearLayout muteLayout;
    private LinearLayout originLayout;
    private LinearLayout hubLayout;

    OnClickPanelListener listener;

    public void setPanelListener(OnClickPanelListener listener) {
        this.listener = listener;
    }

    public PonyMusicChoosePanel(@NonNull Context context) {
        this(context, null);
    }

    public PonyMusicChoosePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyMusicChoosePanel(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View container = inflate(getContext(), R.layout.pony_view_music_choose_panel, this);
        muteLayout = container.findViewById(R.id.ll_music_mute);
        originLayout = container.findViewById(R.id.ll_music_origin);
        hubLayout = container.findViewById(R.id.ll_music_hub);
        muteLayout.setOnClickListener(this);
        originLayout.setOnClickListener(this);
        hubLayout.setOnClickListener(this);
        // Original sound is the initial choice, and it is what previousView records if the first
        // click is on the chooser.
        selectedView = originLayout;
        updateSelection(muteLayout, originLayout, hubLayout);
    }

    public void clickPrevious() {
        if (previousView != null) {
            // performClick runs onClick, so the listener is notified and the selection moves just
            // as it would for a user tap.
            previousView.performClick();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without a listener only the notification is skipped; the selection below still updates.
        if (listener != null) {
            if (id == R.id.ll_music_mute) {
                listener.onClickMute();
            } else if (id == R.id.ll_music_origin) {
                listener.onClickOrigin();
            } else if (id == R.id.ll_music_hub) {
                listener.onClickChoose();
            }
        }

        // remember the last selection that was not the music chooser
        if (selectedView != hubLayout) {
            // Example: with original selected, tapping the chooser sets previousView to original;
            // tapping the chooser again leaves it as is, and clickPrevious then taps original once
            // more.
            previousView = selectedView;
        }
        selectedView = view;
        updateSelection(muteLayout, originLayout, hubLayout);
    }

    private void updateSelection(ViewGroup... groups) {
        if (groups == null || groups.length <= 0) {
            return;
        }
        for (ViewGroup group : groups) {
            boolean selected = (selectedView == group);
            if (group != null) {
                group.setSelected(selected);
                // Only direct children are marked, not deeper descendants.
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    child.setSelected(selected);
                }
            }
        }
    }

    public interface OnClickPanelListener {
        void onClickMute();

        void onClickOrigin();

        void onClickChoose();
    }
}
