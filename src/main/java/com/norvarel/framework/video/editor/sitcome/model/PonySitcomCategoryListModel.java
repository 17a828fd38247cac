/*
 * Gson model holding the list of sitcom categories parsed from the "category" field. Gson leaves
 * the list null when that field is absent.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonySitcomCategoryListModel implements Serializable {

    @SerializedName("category")
    private List<PonySitcomCategoryModel> mCategoryModels;

    public List<PonySitcomCategoryModel> getCategoryModels() {
        return mCategoryModels;
    }

    public void setCategoryModels(List<PonySitcomCategoryModel> categoryModels) {
        mCategoryModels = categoryModels;
    }

}
