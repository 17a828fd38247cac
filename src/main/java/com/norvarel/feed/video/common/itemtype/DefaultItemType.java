package com.norvarel.feed.video.common.itemtype;

/**
 * a() returns 0 for every item that uses this type.
 */
public class DefaultItemType implements com.chad.library.adapter.base.b.a {
    @Override
    public int a() {
        return 0;
    }
}
