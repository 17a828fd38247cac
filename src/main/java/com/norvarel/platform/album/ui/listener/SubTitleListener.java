/*
 * Getter and setter pairs for a Topic and a subtitle name held by the implementer.
 */
package com.norvarel.platform.album.ui.listener;

import com.norvarel.platform.album.model.Topic;

public interface SubTitleListener {
    void setTopicItemModel(Topic topicItemModel);

    Topic getTopicItemModel();

    String getSubTitlesName();

    void setSubTitlesName(String name);
}
