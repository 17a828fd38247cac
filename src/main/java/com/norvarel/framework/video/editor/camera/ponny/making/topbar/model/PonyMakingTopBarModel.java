package com.norvarel.framework.video.editor.camera.ponny.making.topbar.model;

import java.io.Serializable;

/**
 * One item of the make tab's top bar from /app/getMakeTaps: its key, title, icon, bubble text
 * and the url it opens (a fragment route, an app route or a web page). select is local state.
 */
public class PonyMakingTopBarModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String title;
    private String icon;
    private String bubble;
    private String url;
    private transient boolean select;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getBubble() {
        return bubble;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
