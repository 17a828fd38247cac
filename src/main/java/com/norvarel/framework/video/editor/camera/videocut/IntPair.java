/*
 * Holds two mutable int fields, first and second, with no other behavior.
 */
package com.norvarel.framework.video.editor.camera.videocut;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
