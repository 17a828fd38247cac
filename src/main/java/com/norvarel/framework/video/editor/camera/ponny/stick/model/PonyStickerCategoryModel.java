package com.norvarel.framework.video.editor.camera.ponny.stick.model;

import java.io.Serializable;

/**
 * One sticker category of /sticker/categoryList: its id (the category_key of /sticker/stickerList)
 * and the name shown on its tab.
 */
public class PonyStickerCategoryModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
