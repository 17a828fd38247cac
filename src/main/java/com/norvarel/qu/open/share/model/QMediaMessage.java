// Stand-in for the maker's share SDK (com.norvarel.qu.open.share): one share request.
package com.norvarel.qu.open.share.model;

public class QMediaMessage {
    /** How the share is sent ("sdk": through WeChat's SDK). */
    public String wayType;
    public String imgUrl;
    /** SharePlatform.SHARE_WX or SHARE_TIMELINE. */
    public int target;
    public QLinkObject mediaObject;
}
