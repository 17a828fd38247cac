package com.norvarel.platform.album.settings;

import com.norvarel.platform.album.model.TopicGroup;

/** The album module's state shared between its screens: the result of the last pick. */
public class AlbumSettings {
    private TopicGroup topicGroup;

    public TopicGroup getTopicGroup() {
        return topicGroup;
    }

    public void setTopicGroup(TopicGroup topicGroup) {
        this.topicGroup = topicGroup;
    }
}
