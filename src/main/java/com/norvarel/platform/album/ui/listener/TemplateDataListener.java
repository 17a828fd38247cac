/*
 * Holds an AlbumTemplate through a setter and getter, and takes AudioData through a setter only,
 * with no matching getter declared.
 */
package com.norvarel.platform.album.ui.listener;

import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.AudioData;

public interface TemplateDataListener {
    void setTemplateData(AlbumTemplate template);

    AlbumTemplate getTemplateData();

    void setAudioData(AudioData data);
}
