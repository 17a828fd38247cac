package com.norvarel.feed.video.common.itemtype;

/**
 * getItemType() returns 0 for every item that uses this type.
 */
public class DefaultItemType implements com.chad.library.adapter.base.entity.MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
