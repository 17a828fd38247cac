/*
 * Gson-mapped, serializable body of the sticker list response for one category.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonyStickerListModel implements Serializable{

    /**
     * Filled from category_key: the chooser copies it onto each sticker and uses it as the cache
     * key for the list.
     */
    @SerializedName("category_key")
    private String categoryId;

    @SerializedName("sticker_list")
    private List<PonyStickerModel> stickerModels;

    public List<PonyStickerModel> getStickerModels() {
        return stickerModels;
    }

    public void setStickerModels(List<PonyStickerModel> stickerModels) {
        this.stickerModels = stickerModels;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
