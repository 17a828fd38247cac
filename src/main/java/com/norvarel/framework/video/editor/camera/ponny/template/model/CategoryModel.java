/*
 * Template category holding an id and a display name, which Gson fills from the JSON keys id and
 * name.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryModel implements Serializable {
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
