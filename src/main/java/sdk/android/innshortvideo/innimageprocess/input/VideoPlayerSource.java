package sdk.android.innshortvideo.innimageprocess.input;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

/** The player of one video file (the MEDIA_PLAYER type): its file, range, volume and crop. */
public class VideoPlayerSource extends MediaPlayerInput {
    private MediaClip clip;
    private PlayerListener listener;
    private float[] cropCoords;
    private int cropMode;

    /** Plays the first clip; -1 without one. */
    @Override
    public int setItems(List<MediaClip> clips) {
        if (clips == null || clips.isEmpty()) {
            return -1;
        }
        clip = clips.get(0);
        setRange(clip.getStartTime(), clip.getEndTime());
        sourceWidth = clip.getWidth();
        sourceHeight = clip.getHeight();
        rotation = clip.getRotation2();
        sizeChanged = true;
        return 0;
    }

    /** The range the screens set (a trim window, a seek on to the end), which the editor writes. */
    @Override
    public void setRange(int start, int end) {
        if (clip != null) {
            clip.setStart(start);
            clip.setEnd(end);
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public String getDataSource() {
        return clip == null ? null : clip.getPath();
    }

    public int getStartPosition2() {
        return clip == null ? 0 : clip.getStart();
    }

    public int getEndPosition() {
        return clip == null ? 0 : clip.getEnd();
    }

    public int getRotation() {
        return clip == null ? 0 : clip.getRotation();
    }

    public float getVolume() {
        return clip == null ? getVolumeLeft() : clip.getVolume();
    }

    /** The crop rectangle's corners, null when the whole frame shows. */
    public float[] getCropCoords() {
        return cropCoords;
    }

    public int getCropMode() {
        return cropMode;
    }
}
