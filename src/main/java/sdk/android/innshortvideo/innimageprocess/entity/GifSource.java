package sdk.android.innshortvideo.innimageprocess.entity;

import android.graphics.Bitmap;

import com.brinotia.media.core.decode.GifDecoder2;
import com.brinotia.media.core.decode.GifImage;
import com.brinotia.media.core.decode.GifImageIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker layer of an export: the frames of a GIF (or one still picture) and the four corners
 * where it is drawn. The frames loop over the whole video.
 */
public class GifSource {
    private final List<GifImage> frames = new ArrayList<>();
    private int loopMs;
    /** Corners as fractions of the picture: top-left, top-right, bottom-left, bottom-right. */
    private float[] position;

    /** Decodes the GIF's frames; a file that can't be decoded leaves the source without frames. */
    public void loadPath(String path) {
        GifImageIterator iterator = new GifDecoder2().loadUsingIterator(path);
        while (iterator.hasNext()) {
            addFrame(iterator.next());
        }
    }

    /** A still picture, shown for the whole video. */
    public void setFallbackBitmap(Bitmap bitmap) {
        GifImage image = new GifImage();
        image.bitmap = bitmap;
        image.delayMs = 0;
        addFrame(image);
    }

    private void addFrame(GifImage image) {
        if (image != null && image.bitmap != null) {
            frames.add(image);
            loopMs += Math.max(0, image.delayMs);
        }
    }

    public void setPosition(float[] position) {
        this.position = position;
    }

    public float[] getPosition() {
        return position;
    }

    /**
     * The frame shown at timeMs of the video: frames follow each other by their delays and start
     * over after the last one. Null without frames.
     */
    public Bitmap getFrameAt(long timeMs) {
        if (frames.isEmpty()) {
            return null;
        }
        if (loopMs <= 0) {
            return frames.get(0).bitmap;
        }
        long t = Math.max(0, timeMs) % loopMs;
        for (GifImage frame : frames) {
            if (t < frame.delayMs) {
                return frame.bitmap;
            }
            t -= frame.delayMs;
        }
        return frames.get(frames.size() - 1).bitmap;
    }

    /**
     * The corners in GL clip space (x right, y up) in triangle-strip order, or null without a
     * position of four corners.
     */
    public float[] getVertices() {
        if (position == null || position.length < 8) {
            return null;
        }
        float[] vertices = new float[8];
        for (int i = 0; i < 8; i += 2) {
            vertices[i] = position[i] * 2f - 1f;
            vertices[i + 1] = 1f - position[i + 1] * 2f;
        }
        return vertices;
    }
}
