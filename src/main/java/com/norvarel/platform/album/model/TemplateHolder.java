/*
 * Exposes a draft's parts through getters only; each returns null while its field is unset.
 */
package com.norvarel.platform.album.model;

import java.util.ArrayList;

/** A saved cloud album draft: its pictures, template, music, subtitles and topic. */
public class TemplateHolder {
    private ArrayList<CustomAlbumImage> images;
    private AlbumTemplate template;
    private AudioData audio;
    private String subTitles;
    private Topic topic;

    /**
     * Returns the list itself, not a copy, so changes made to it change the draft.
     */
    public ArrayList<CustomAlbumImage> getImages() {
        return images;
    }

    public AlbumTemplate getTemplate() {
        return template;
    }

    public AudioData getAudio() {
        return audio;
    }

    public String getSubTitles() {
        return subTitles;
    }

    public Topic getTopic() {
        return topic;
    }
}
