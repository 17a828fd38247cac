/*
 * Wraps the topics answer's list in one public field, null until set.
 */
package com.norvarel.platform.album.model;

import java.util.List;

/** Answer of /bfnix/posts/topics. */
public class TopicListModel {
    public List<Topic> topics;
}
