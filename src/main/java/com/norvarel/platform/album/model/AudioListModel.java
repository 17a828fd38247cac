package com.norvarel.platform.album.model;

/** Answer of /v1/audios/{tag}. */
public class AudioListModel {
    public AudioData[] audios;
}
