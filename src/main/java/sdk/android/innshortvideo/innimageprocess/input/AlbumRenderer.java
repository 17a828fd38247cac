package sdk.android.innshortvideo.innimageprocess.input;

import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

/** The player of a picture album: its pictures in order, each for its own length. */
public class AlbumRenderer extends MediaPlayerInput {
    private final List<MediaClip> images = new ArrayList<>();
    private PlayerListener listener;

    /** Takes the pictures; -1 when there are none. */
    @Override
    public int setItems(List<MediaClip> clips) {
        images.clear();
        if (clips == null || clips.isEmpty()) {
            return -1;
        }
        images.addAll(clips);
        MediaClip first = clips.get(0);
        sourceWidth = first.getWidth();
        sourceHeight = first.getHeight();
        sizeChanged = true;
        return 0;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** The pictures; null before any were given. */
    public List<MediaClip> getImages() {
        return images.isEmpty() ? null : images;
    }
}
