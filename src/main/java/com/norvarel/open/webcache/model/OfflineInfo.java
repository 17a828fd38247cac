package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of offline modules (the CDN json).
 */
public class OfflineInfo<T extends OfflineItem> {

    @SerializedName("module")
    private List<T> module;

    public List<T> getModule() {
        return module;
    }
}
