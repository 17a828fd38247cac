package com.norvarel.platform.album.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter of the album screens: each row is inflated from getLayoutId() and bound by
 * bindItem with its item. The list is held by reference; setTemplates replaces it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final Context mContext;
    protected List<T> mItems;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.mItems = items;
    }

    protected abstract int getLayoutId();

    protected abstract void bindItem(RecyclerViewHolder holder, T item, int position);

    public void setTemplates(List<T> items) {
        this.mItems = items;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindItem(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
