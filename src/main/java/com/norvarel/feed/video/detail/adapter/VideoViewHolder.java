package com.norvarel.feed.video.detail.adapter;

import android.view.ViewGroup;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

/** The page the player goes to: its item, position and player container. */
public interface VideoViewHolder {
    ShortVideoItemModel getCurrentItem();

    int getCurrentPosition();

    ViewGroup getPlayerContainer();
}
