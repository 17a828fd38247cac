package com.norvarel.platform.album.model;

/** A cloud album template with its default song. */
public class AlbumTemplate {
    public int id;
    public String name;
    public String title;
    public String subtitle;
    public String cover;
    public String coverUrl;
    public AudioData audio;
}
