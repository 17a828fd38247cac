package sdk.android.innshortvideo.innimageprocess.input;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

/** A playing source of frames: a player over clips that the preview shows. */
public interface FrameSource {
    /** Takes the clips to play; 0 when accepted. */
    int setItems(List<MediaClip> clips);

    void setListener(PlayerListener listener);

    int startPlayback();

    void pause();

    void resume();

    void reset();

    void setPlaying(boolean playing);

    void setDuration(int duration);

    int getFrameCount();

    /** The texture transform at a time; 0 when dstMtx was filled. */
    int getTransformMatrix2(int timeStamp, float[] dstMtx);

    void setFrameSize(int width, int height);

    void setSize(int width, int height);

    /** The play range in ms; a source without one takes it as its size (the edit player seeks there). */
    default void setRange(int start, int end) {
        setSize(start, end);
    }

    void release();
}
