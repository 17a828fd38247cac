// Stand-in for the maker's share SDK (com.norvarel.qu.open.share): a web link to share.
package com.norvarel.qu.open.share.model;

public class QLinkObject {
    public String title;
    public String desc;
    public String link;
}
