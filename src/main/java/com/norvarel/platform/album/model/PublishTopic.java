package com.norvarel.platform.album.model;

/** The topic a video request is filed under. */
public class PublishTopic {
    private int topicId;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
