package com.norvarel.platform.album.entities;

import java.util.ArrayList;
import java.util.Arrays;

/** The cloud album screen's tabs, in the order they show, with their titles. */
public enum CustomAlbumTabType {
    IMAGE("照片"),
    TEMPLATE("模板"),
    SUBTITLES("字幕");

    private final String title;

    CustomAlbumTabType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static ArrayList<CustomAlbumTabType> getCurrentToolbars() {
        return new ArrayList<>(Arrays.asList(values()));
    }
}
