package com.norvarel.framework.video.editor.camera.ponny.model;

import java.util.List;

/** Answer of /ugc/submitImgs: the saved work's id, its description and the stored image URLs. */
public class SubmitImageBean {
    private int id;
    private String desc;
    private List<String> images_arr;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages_arr() {
        return images_arr;
    }
}
