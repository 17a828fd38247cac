package com.norvarel.platform.album.model;

/** Answer of /v1/tags/all. */
public class TagListModel {
    public AlbumTag[] tags;
}
