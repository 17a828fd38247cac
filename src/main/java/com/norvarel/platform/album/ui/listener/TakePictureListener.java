/*
 * A single hook for starting picture capture, given a Context and the images already selected.
 */
package com.norvarel.platform.album.ui.listener;

import android.content.Context;

import com.norvarel.platform.album.model.Image;

import java.util.List;

public interface TakePictureListener {
    void goTakePicture(Context context, List<Image> selectedImages);
}
