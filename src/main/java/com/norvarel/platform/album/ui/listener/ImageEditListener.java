/*
 * Contract for a host that owns an editable list of CustomAlbumImage items: it exposes the list
 * and topic, launches follow-up screens with a request type, re-uploads images and applies item
 * moves.
 */
package com.norvarel.platform.album.ui.listener;

import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Topic;

import java.util.ArrayList;

public interface ImageEditListener {
    ArrayList<CustomAlbumImage> getImages();

    void startActivityForResult(ArrayList<CustomAlbumImage> imageList, int requestType);

    Topic getTopicItemModel();

    void reUploadImages();

    void imageItemMove(int startPosition, int endPosition);

    void onTouchOnMoveClearView();
}
