/*
 * Gson model pairing a group id and genre with the nested topic under m_topic.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class TopicGroup {

  @SerializedName("id") public int groupId;

  @SerializedName("genre") public int genre;

  @SerializedName("m_topic") public Topic topic;
}
