package com.norvarel.platform.album.model;

/** A template or audio category of the cloud album. */
public class AlbumTag {
    public int id;
    public String name;
}
