/*
 * Empty marker interface that declares no methods to implement.
 */
package com.norvarel.feed.video.comment.contract;

public interface CommentMarker {
}
