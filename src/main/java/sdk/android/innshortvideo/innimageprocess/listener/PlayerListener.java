/*
 * Callbacks a player uses to report state changes, playback progress in seconds and finished
 * seeks.
 */
package sdk.android.innshortvideo.innimageprocess.listener;

public interface PlayerListener {
    /**
     * 当前的播放状态
     */
    void onPlayerStateChanged(int code, int what, int extra, int who);

    /**
     * 播放进度监控
     */
    void onProgress(float seconds);

    /**
     * 当 seek 完成的时候，回调此方法
     */
    void onSeekCompleted();
}
