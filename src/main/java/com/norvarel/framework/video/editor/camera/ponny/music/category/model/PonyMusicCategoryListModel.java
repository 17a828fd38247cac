/*
 * Gson model for a response holding a list of music categories under the JSON key category_list,
 * read and replaced through a plain getter and setter.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.category.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonyMusicCategoryListModel implements Serializable {

    @SerializedName("category_list")
    private List<PonyMusicCategoryModel> categoryModels;

    public List<PonyMusicCategoryModel> getCategoryModels() {
        return categoryModels;
    }

    public void setCategoryModels(List<PonyMusicCategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }
}
