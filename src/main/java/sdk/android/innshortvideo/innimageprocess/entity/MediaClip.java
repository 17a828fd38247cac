package sdk.android.innshortvideo.innimageprocess.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;

import sdk.android.innshortvideo.innimageprocess.b.TextureUploader;
import sdk.android.innshortvideo.innimageprocess.input.FrameRenderer;

/**
 * One picture or video on an edit's time line. It sits from startTime to endTime (ms) on its
 * track; a video plays its own range from start to end (ms, the clip start being start). Pictures
 * are drawn from a texture made from their bitmap, videos from an external texture that their
 * decoder writes into through getSurface().
 */
public class MediaClip {
    /** Hears when the clip's decoder has put a new frame into its texture. */
    public interface FrameListener {
        void onFrameReady(MediaClip clip);
    }

    private String path;
    private Bitmap bitmap;
    private MediaType mediaType;
    private int startTime;
    private int endTime;
    /** The overlay's alpha, which a video clip uses as its volume. */
    private float volume = 1.0f;
    private int trackIndex;
    private int groupIndex;
    private int index;
    private int width;
    private int height;
    private int rotation;
    private int duration;
    private int start;
    private int end;
    private int renderDuration;
    private int imageFrames;
    private int textureId;
    private int coordsTexture;
    private float[] textureCoords;
    private FrameRenderer renderer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private FrameListener listener;
    private int position;
    private boolean playing;

    public MediaClip() {
    }

    /** A file clip on track layer, shown from startTime to endTime. */
    public MediaClip(String path, int startTime, int endTime, float alpha, int layer, MediaType mediaType) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.volume = alpha;
        this.trackIndex = layer;
        this.mediaType = mediaType;
        this.duration = endTime;
        this.end = this.duration;
        if (mediaType == MediaType.IMAGE) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            this.width = Math.max(0, bounds.outWidth);
            this.height = Math.max(0, bounds.outHeight);
            this.rotation = readExifRotation(path);
        }
    }

    /** A picture clip made from a bitmap. */
    public MediaClip(Bitmap bitmap, int startTime, int endTime, float alpha, int layer) {
        this.bitmap = bitmap;
        this.mediaType = MediaType.IMAGE;
        this.startTime = startTime;
        this.endTime = endTime;
        this.volume = alpha;
        this.trackIndex = layer;
        this.duration = endTime;
        this.end = this.duration;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }

    /** The rotation a photo's EXIF data asks for, in degrees. */
    public int readExifRotation(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** What the probe found: size, rotation in degrees and length in ms; the range becomes the whole file. */
    public void setMediaInfo(int width, int height, int rotation, int duration) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.end = duration;
    }

    /** What the probe found, as {@link #setMediaInfo}. */
    public void setDimensions(int width, int height, int rotation, int duration) {
        setMediaInfo(width, height, rotation, duration);
    }

    /** Where the overlay's corners go on the surface (x, y pairs in pixels) and its texture. */
    public void setTextureCoords(int textureId, float[] coords) {
        this.coordsTexture = textureId;
        this.textureCoords = coords;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public MediaType getType() {
        return mediaType;
    }

    public MediaType getClipType() {
        return mediaType;
    }

    public float getVolume() {
        return volume;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Degrees. */
    public int getRotation() {
        return rotation;
    }

    /** Quarter turns. */
    public int getRotationQuarterTurns() {
        return rotation / 90;
    }

    /** The end point on the source time line (ms), not a length from the start time. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getClipStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getRenderDuration() {
        return renderDuration;
    }

    public void setRenderDuration(int renderDuration) {
        this.renderDuration = renderDuration;
    }

    public int getImageFrames() {
        return imageFrames;
    }

    public void setImageFrames(int imageFrames) {
        this.imageFrames = imageFrames;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /** Makes the external texture and the surface a decoder writes into (on the GL thread). */
    public void initSurface() {
        releaseSurface();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
        textureId = ids[0];
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                FrameListener l = listener;
                if (l != null) {
                    l.onFrameReady(MediaClip.this);
                }
            }
        });
        surface = new Surface(surfaceTexture);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Surface getSurface() {
        return surface;
    }

    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    /** The clip's texture at a position of its time line (a picture's texture is made once). */
    public int render(int position, Size size, Object renderConfig) {
        return ensureTexture();
    }

    /** The clip's texture for one output frame. */
    public int renderFrame(int frameIndex, Size size, Object renderContext) {
        return ensureTexture();
    }

    private int ensureTexture() {
        if (textureId == 0 && mediaType == MediaType.IMAGE) {
            Bitmap image = bitmap != null ? bitmap : (path != null ? BitmapFactory.decodeFile(path) : null);
            if (image != null) {
                textureId = TextureUploader.createTexture(image);
            }
        }
        return textureId;
    }

    /**
     * Runs the clip's own filters over a texture (the frame); a clip with texture coordinates draws
     * the frame at those corners of a width x height texture, a clip without returns it unchanged.
     */
    public int applyFilter(int texture, int width, int height) {
        if (textureCoords == null) {
            return texture;
        }
        if (renderer == null) {
            renderer = new FrameRenderer();
        }
        // The corners come top left, top right, bottom left, bottom right in pixels from the top;
        // the quad goes bottom left, bottom right, top left, top right in GL's upward -1..1.
        float[] c = textureCoords;
        float[] quad = {c[4], c[5], c[6], c[7], c[0], c[1], c[2], c[3]};
        for (int i = 0; i < quad.length; i++) {
            quad[i] = i % 2 == 0 ? quad[i] * 2 / width - 1 : 1 - quad[i] * 2 / height;
        }
        return renderer.renderAt(texture, width, height, quad);
    }

    /** The clip's own time line position (ms) that the next render shows. */
    public void seekTo(int position) {
        this.position = Math.max(0, position);
        this.playing = true;
    }

    public int getPosition() {
        return position;
    }

    public void pause() {
        this.playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Frees the textures and the surface. */
    public void release() {
        releaseSurface();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
