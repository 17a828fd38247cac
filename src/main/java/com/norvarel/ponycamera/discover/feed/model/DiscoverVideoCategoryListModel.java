/*
 * Gson-mapped container that holds the "category_list" JSON array as VideoCategory entries,
 * exposed through a getter and setter; the list stays null when the key is absent.
 */
package com.norvarel.ponycamera.discover.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DiscoverVideoCategoryListModel implements Serializable {

    @SerializedName("category_list")
    private List<VideoCategory> mCategoryModels;

    public List<VideoCategory> getCategoryModels() {
        return mCategoryModels;
    }

    public void setCategoryModels(List<VideoCategory> categoryModels) {
        mCategoryModels = categoryModels;
    }
}
