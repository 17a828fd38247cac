// Stand-in for the maker's share SDK (com.norvarel.qu.open.share): the share targets.
package com.norvarel.qu.open.share.model;

public final class SharePlatform {
    /** A WeChat chat. */
    public static final int SHARE_WX = 1;
    /** WeChat Moments. */
    public static final int SHARE_TIMELINE = 2;

    private SharePlatform() {
    }
}
