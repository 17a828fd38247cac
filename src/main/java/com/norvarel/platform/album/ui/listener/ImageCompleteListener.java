/*
 * A single callback that receives a finished Image together with a Context.
 */
package com.norvarel.platform.album.ui.listener;

import android.content.Context;

import com.norvarel.platform.album.model.Image;

public interface ImageCompleteListener {
    void complete(Context context, Image image);
}
