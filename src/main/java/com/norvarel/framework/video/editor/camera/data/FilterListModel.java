/*
 * A Gson-mapped container whose "filter" JSON array becomes the list of Filter entries; it is
 * Serializable so it can be stored or passed between components.
 */
package com.norvarel.framework.video.editor.camera.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterListModel implements Serializable {

    private static final long serialVersionUID = -3696461601821606684L;
    @SerializedName("filter")
    public List<Filter> filterList;
}
