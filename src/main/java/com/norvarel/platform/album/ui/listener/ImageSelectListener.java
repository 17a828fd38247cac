/*
 * Contract for a holder of two separate image lists, selected and checked, with setters and
 * getters plus notifications when the selection changes or is cleared.
 */
package com.norvarel.platform.album.ui.listener;

import com.norvarel.platform.album.model.Image;

import java.util.List;

public interface ImageSelectListener {
    void setSelectedImages(List<Image> images);

    void setCheckedImages(List<Image> checkedImages);

    void onSelectionCleared();

    List<Image> getSelectedImages();

    List<Image> getCheckedImages();

    void onSelectionChanged();
}
