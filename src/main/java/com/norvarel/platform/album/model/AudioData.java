package com.norvarel.platform.album.model;

/** A song of the cloud album. */
public class AudioData {
    public String id;
    public String name;
    public String title;
    public String artist;
    public String url;
}
