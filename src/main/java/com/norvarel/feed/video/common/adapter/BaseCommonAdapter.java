package com.norvarel.feed.video.common.adapter;

import android.support.v7.widget.RecyclerView;

/** An adapter of a CommonRecyclerView that says while a page is loading, so no second load starts. */
public abstract class BaseCommonAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public boolean isLoading() {
        return false;
    }
}
