/*
 * Holds one bottom tab entry as Gson reads it from the server's JSON: its icon addresses for the
 * normal and immersive states, its sort position, identifying key, name, type, target url, corner
 * text, display flags and tips. Instances are built by deserialization and then read through plain
 * getters and setters, with no checks on any value. Equality depends only on the key and the url,
 * so two entries that differ in name, icons or flags still compare equal. Instances can travel
 * inside the Serializable BottomConfigModel.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class BottomBarModel implements Serializable	{

    private String iconSelected;
    private String iconUnSelected;
    /**
     * The JSON key "sort" fills this field, so the server's ordering value arrives as index.
     */
    @SerializedName("sort")
    private int index;
    private String key;
    private String name;
    private String type;
    private String url;
    private String corner;
    /**
     * Missing boolean keys leave Gson's default of false, so an absent big_icon or red_dot_status
     * means a normal icon and no red dot.
     */
    @SerializedName("big_icon")
    private boolean bigIcon;
    @SerializedName("red_dot_status")
    private boolean redDotStatus;
    @SerializedName("tips")
    private String tips;
    private String iconImmersingSelected;
    private String iconImmersingUnSelected;


    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public String getIconUnSelected() {
        return iconUnSelected;
    }

    public void setIconUnSelected(String iconUnSelected) {
        this.iconUnSelected = iconUnSelected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(boolean bigIcon) {
        this.bigIcon = bigIcon;
    }

    public boolean isRedDotStatus() {
        return redDotStatus;
    }

    public void setRedDotStatus(boolean redDotStatus) {
        this.redDotStatus = redDotStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIconImmersingSelected() {
        return iconImmersingSelected;
    }

    public void setIconImmersingSelected(String iconImmersingSelected) {
        this.iconImmersingSelected = iconImmersingSelected;
    }

    public String getIconImmersingUnSelected() {
        return iconImmersingUnSelected;
    }

    public void setIconImmersingUnSelected(String iconImmersingUnSelected) {
        this.iconImmersingUnSelected = iconImmersingUnSelected;
    }

    /**
     * Compares only key and url through TextUtils.equals, which treats two nulls as equal; for
     * example, two entries with key "home" and a null url are equal even if their names and icons
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        MethodBeat.i(812);
        if (o == null) {
            MethodBeat.o(812);
            return false;
        }
        if (o == this) {
            MethodBeat.o(812);
            return true;
        }

        // Any non-null object that is not a BottomBarModel falls to Object.equals, which compares
        // identity, and since o == this already returned, that branch yields false.
        if (o != null && o instanceof BottomBarModel) {
            boolean result = TextUtils.equals(this.key, ((BottomBarModel) o).key) && TextUtils.equals(this.url, ((BottomBarModel) o).url);
            // Each exit calls MethodBeat.o with the same number passed to MethodBeat.i on entry,
            // so any new return path must do the same.
            MethodBeat.o(812);
            return result;
        } else {
            boolean result = super.equals(o);
            MethodBeat.o(812);
            return result;
        }
    }

    @Override
    public String toString() {
        MethodBeat.i(813);
        // The text covers the icons, index, key, name, type, url, corner and the big icon flag;
        // red dot status, tips and the immersive icons are not written.
        final StringBuilder sb = new StringBuilder("BottomBarModel{");
        sb.append("iconSelected='").append(iconSelected).append('\'');
        sb.append(", iconUnSelected='").append(iconUnSelected).append('\'');
        sb.append(", index=").append(index);
        sb.append(", key='").append(key).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", corner='").append(corner).append(bigIcon).append('}');
        MethodBeat.o(813);
        return sb.toString();
    }
}
