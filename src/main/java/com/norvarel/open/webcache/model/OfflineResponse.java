package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to a package query: one item per module asked for.
 */
public class OfflineResponse<T extends OfflineResponseItem> {

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
