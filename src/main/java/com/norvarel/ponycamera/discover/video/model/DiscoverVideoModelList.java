/*
 * Gson fills videoList from the JSON key list; it is null when the key is absent.
 */
package com.norvarel.ponycamera.discover.video.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of /content/getContentList. */
public class DiscoverVideoModelList {
    @SerializedName("list")
    private List<DiscoverVideoModel> videoList;

    public List<DiscoverVideoModel> getVideoList() {
        return videoList;
    }
}
