package com.norvarel.open.qbase.videoplayer.core;

/** A player view: a PlayerControl that shows the video itself. */
public interface IVideoPlayer extends PlayerControl {
}
