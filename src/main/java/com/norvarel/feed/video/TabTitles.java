package com.norvarel.feed.video;

/** Titles of the feed container's tabs: the recommended feed and the collections. */
public final class TabTitles {
    public static final String FIRST = "推荐";
    public static final String SECOND = "合集";

    private TabTitles() {
    }
}
