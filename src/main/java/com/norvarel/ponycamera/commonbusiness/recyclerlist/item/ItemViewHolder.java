/*
 * Holds only the row's root view; binders find child views from that root in bindData.
 */
package com.norvarel.ponycamera.commonbusiness.recyclerlist.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
