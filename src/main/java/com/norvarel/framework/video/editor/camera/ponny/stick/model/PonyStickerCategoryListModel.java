/*
 * Gson-mapped, serializable body of the category list response: the JSON array under "categorys"
 * fills the list, and the chooser turns each entry into one tab.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonyStickerCategoryListModel implements Serializable {

    @SerializedName("categorys")
    private List<PonyStickerCategoryModel> categoryModels;

    public List<PonyStickerCategoryModel> getCategoryModels() {
        return categoryModels;
    }

    public void setCategoryModels(List<PonyStickerCategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }
}
