package sdk.android.innshortvideo.innimageprocess.input;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

/** The player of one video file (the MEDIA_PLAYER type): its file, range, volume and crop. */
public class VideoPlayerSource extends MediaPlayerInput {
    private MediaClip clip;
    private PlayerListener listener;
    private float[] cropCoords;
    private int cropMode;

    /**
     * Plays the first clip through a MediaPlayer of its file, prepared here; -1 without a clip. A file
     * the player cannot open is reported as state -1 and leaves the source without a player.
     */
    @Override
    public int setItems(List<MediaClip> clips) {
        if (clips == null || clips.isEmpty()) {
            return -1;
        }
        clip = clips.get(0);
        setRange(clip.getStartTime(), clip.getEndTime());
        sourceWidth = clip.getWidth();
        sourceHeight = clip.getHeight();
        rotation = clip.getRotationQuarterTurns();
        sizeChanged = true;
        // A player of clips imported before is released first.
        reset();
        path = clip.getPath();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // The listener's states: 2 prepared, 5 completed, -1 error.
            player.setOnPreparedListener(mp -> notifyState(2));
            player.setOnCompletionListener(mp -> notifyState(5));
            player.setOnSeekCompleteListener(mp -> {
                if (listener != null) listener.onSeekCompleted();
            });
            player.prepare();
            if (startPosition > 0) {
                player.seekTo(startPosition);
            }
            mediaPlayer = player;
        } catch (IOException | RuntimeException e) {
            player.release();
            notifyState(-1);
        }
        return 0;
    }

    /**
     * The range the screens set (a trim window, a seek on to the end), which the editor writes; the
     * player seeks to its start, and resets and rewinds go back there.
     */
    @Override
    public void setRange(int start, int end) {
        if (clip != null) {
            clip.setStart(start);
            clip.setEnd(end);
        }
        startPosition = start;
        duration = end;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(start);
        }
    }

    /** Where the player is in the file (ms), -1 without a player. */
    @Override
    public int getFrameCount() {
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    /** Keeps the frame the user dragged (view-fraction corners), which the editor writes as the crop. */
    @Override
    public int getTransformMatrix2(int timeStamp, float[] dstMtx) {
        cropCoords = dstMtx;
        return 0;
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onPlayerStateChanged(state, 0, 0, 0);
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public String getDataSource() {
        return clip == null ? null : clip.getPath();
    }

    public int getClipStartPosition() {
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
