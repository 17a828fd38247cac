/*
 * A mutable holder for a named setting that can be switched on or off, with a position index that
 * can only be set, not read back.
 */
package com.norvarel.framework.video.editor.camera.data;

public class EditSettings {
    private int index;
    private String name;
    private boolean enabled;

    public void setIndex(int index){
        this.index = index;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
