/*
 * Maps RecyclerView's create, bind and view-type callbacks onto createHolder, bindHolder and
 * getViewType. Subclasses must implement the first two and override the third only when they need
 * more than one row type. The row count is the size of items.
 */
package com.norvarel.qukan.ui.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list: subclasses make and bind the holders by view type. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected List<T> items;

    public BaseRecyclerAdapter(@NonNull Context context, @Nullable List<T> items) {
        this.context = context;
        // A null list becomes an empty ArrayList. A given list is kept rather than copied, so
        // later changes to it appear once the adapter is notified.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The default of 0 gives every row the same type, so createHolder always receives viewType 0.
     */
    public int getViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // items is protected and not final, so a subclass may reassign it; a null list then counts
        // as zero rows.
        return items == null ? 0 : items.size();
    }
}
