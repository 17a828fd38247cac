/*
 * Gson model for one sitcom category, carrying its key and name from the "key" and "name" JSON
 * fields.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PonySitcomCategoryModel implements Serializable {

    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

}
