/*
 * Holds one mutable int position, which its constructor sets.
 */
package com.norvarel.ponycamera.commonbusiness.video;

public class PositionHolder {

    public int position = 1;

    public PositionHolder(int position) {
        this.position = position;
    }

}
