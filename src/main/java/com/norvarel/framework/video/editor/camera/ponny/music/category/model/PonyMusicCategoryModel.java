package com.norvarel.framework.video.editor.camera.ponny.music.category.model;

import java.io.Serializable;

/** One music category of the lists' "category_list": id, name and cover picture. */
public class PonyMusicCategoryModel implements Serializable {
    private String id;
    private String name;
    private String cover;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getCover() { return cover; }
}
