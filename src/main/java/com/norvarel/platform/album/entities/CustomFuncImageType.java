/*
 * Lists the tiles shown after the album pictures, each tied to its drawable resource id.
 */
package com.norvarel.platform.album.entities;

import com.norvarel.platform.album.R;

import java.util.ArrayList;
import java.util.Arrays;

/** The function tiles after the cloud album's pictures: add pictures, remove pictures. */
public enum CustomFuncImageType {
    ADD(R.drawable.custom_album_func_add),
    DELETE(R.drawable.custom_album_func_delete);

    private final int imageResourceId;

    CustomFuncImageType(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    /**
     * Returns a new list on each call, in declaration order (ADD, then DELETE), so a caller may
     * change it without touching the enum.
     */
    public static ArrayList<CustomFuncImageType> getCurrentCustomFuncImageList() {
        return new ArrayList<>(Arrays.asList(values()));
    }
}
