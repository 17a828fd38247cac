/*
 * Gson model of a topic with JSON id and name; count starts at zero.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class Topic {

  @SerializedName("id") public int topicId;

  @SerializedName("name") public String topicName;

  public int count = 0;
}
