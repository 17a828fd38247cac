/*
 * Gson-mapped settings for recording and exporting video. The enable flag and icon are kept as
 * strings, and the dimensions, bit rates and size and time limits as ints. Each field reads the
 * JSON key named in its annotation, so a field can be renamed without breaking the mapping.
 */
package com.norvarel.framework.video.editor.camera.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUgcShootModel implements Serializable {

    private static final long serialVersionUID = 1902521002315375892L;
    @SerializedName("enable")
    public String enable;
    @SerializedName("icon")
    public String icon;
    @SerializedName("shoot_video_width")
    public int shootWidth;
    @SerializedName("shoot_video_height")
    public int shootHeight;
    @SerializedName("shoot_bit_rate")
    public int shootRate;
    @SerializedName("export_video_width")
    public int exportWitdh;
    @SerializedName("export_video_height")
    public int exportHeight;
    @SerializedName("export_bit_rate")
    public int exportRate;
    /**
     * When a key is absent from the JSON, the matching int stays at 0.
     */
    @SerializedName("sv_size_max")
    public int sizeMax;
    @SerializedName("sv_time_max")
    public int timeMax;
}
