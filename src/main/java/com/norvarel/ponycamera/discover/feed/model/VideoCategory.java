/*
 * Gson-mapped video category that keeps the "id" and "name" JSON values in public fields, also
 * readable through getters; both stay null when absent.
 */
package com.norvarel.ponycamera.discover.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoCategory implements Serializable {


    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
