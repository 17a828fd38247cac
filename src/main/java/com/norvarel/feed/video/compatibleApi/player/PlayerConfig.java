package com.norvarel.feed.video.compatibleApi.player;

/** How the feed player shows a video: scaleMode 1 fills the view (cropping), 0 fits it. */
public class PlayerConfig {
    public int scaleMode = 1;
}
