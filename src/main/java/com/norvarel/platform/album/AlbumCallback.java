/*
 * Receives an album pick's outcome: success with topic group, failure, or cancel.
 */
package com.norvarel.platform.album;

import com.norvarel.platform.album.model.TopicGroup;

public interface AlbumCallback {
    void onSucess(TopicGroup topicGroup);

    void onFail();

    void onCancel();
}
