/*
 * Holds one name, exposed read-only; nothing in this class assigns it.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.model;

public class MakingItemModel {
    private String name;

    public String getName() {
        return name;
    }
}
