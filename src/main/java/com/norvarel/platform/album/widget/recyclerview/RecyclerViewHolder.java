/*
 * Caches each looked-up child view per id in a SparseArray, so repeated binds of a recycled row
 * skip findViewById.
 */
package com.norvarel.platform.album.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A row of BaseRecyclerAdapter; finds its views by id once and keeps them. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A missing id stores null, and since null reads as absent, that id is searched again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a caller that asks for the wrong view type gets a
        // ClassCastException at its own call site.
        return (V) view;
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    /**
     * Returns the holder so that several setText calls can be chained.
     */
    public RecyclerViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
