package sdk.android.innshortvideo.innimageprocess.listener;

/**
 * Receives completion, position and error notifications during playback.
 */
public interface PlaybackListener {

    /**
     * 完成回调
     */
    void onComplete();

    /**
     * 位置回调
     *
     * @param position 当前位置
     */
    void onPosition(long position);

    /**
     * 出错回调
     */
    void onError(Exception e);
}
