/*
 * Holds the list of template categories that Gson reads from the JSON key category. The list stays
 * null when the JSON lacks that key.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TemplateCategoryListModel implements Serializable {
    @SerializedName("category")
    private List<CategoryModel> mCategoryModels;

    public List<CategoryModel> getCategoryModels() {
        return mCategoryModels;
    }

    public void setCategoryModels(List<CategoryModel> pCategoryModels) {
        this.mCategoryModels = pCategoryModels;
    }
}
