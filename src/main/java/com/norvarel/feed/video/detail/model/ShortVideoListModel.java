/*
 * Holds one page of items as parsed from the list response, with has_more mapped onto hasMore; the
 * presenter passes !hasMore() to its view as noMore.
 */
package com.norvarel.feed.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the feed or of a collection. */
public class ShortVideoListModel {
    private List<ShortVideoItemModel> list;
    @SerializedName("has_more")
    private boolean hasMore;
    private int page;

    public List<ShortVideoItemModel> getList() {
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getPage() {
        return page;
    }
}
