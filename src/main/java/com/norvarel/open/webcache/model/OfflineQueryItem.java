package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;

/**
 * One module asked for in a package query: its id and the version held locally.
 */
public class OfflineQueryItem {

    @SerializedName("id")
    private int id;

    @SerializedName("version")
    private String version;

    public OfflineQueryItem(int id, String version) {
        this.id = id;
        this.version = version;
    }
}
