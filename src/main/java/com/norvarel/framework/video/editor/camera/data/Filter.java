package com.norvarel.framework.video.editor.camera.data;

import java.io.Serializable;

/**
 * One colour filter of /camera/getFilterList: its name, thumbnail, the LUT file (under the
 * downloaded filter folder) and that file's MD5. isReady tells the LUT is on the device.
 */
public class Filter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String thumbnail;
    private String lut;
    private String lutMd5;
    private boolean selected;
    /** The strength the user set for this filter, 0 to 100. */
    private int curLevel;
    public boolean isReady;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLut() {
        return lut;
    }

    public String getLutMd5() {
        return lutMd5;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }
}
