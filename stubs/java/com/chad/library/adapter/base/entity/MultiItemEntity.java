// Stand-in for BRVAH 2.9 (BaseRecyclerViewAdapterHelper, com.chad.library), not served here:
// an item that tells BaseMultiItemQuickAdapter which of its layouts it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
