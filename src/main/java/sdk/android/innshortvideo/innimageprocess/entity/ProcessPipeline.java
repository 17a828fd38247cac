/*
 * Holds the layers of one render job and runs their GL texture lifecycle: a lyric layer, a source
 * track, a video track, a clip group and a segment group, along with image size, frame rate and
 * speed. prepare() loads the lyrics first, then opens the video grabbers, and stops with -1 at the
 * first failure. It then prepares clips and segments only when its flags ask for them. The frame
 * sources, tracks and lyric layer each turn a time into a texture id and write the frame size into
 * a Size, creating textures on demand, so they must run on a thread with a current GL context.
 * release() tears every layer down and drops the references.
 */
package sdk.android.innshortvideo.innimageprocess.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.brinotia.media.core.IMediaCoreBaseProcess;
import com.brinotia.media.core.LrcParse.LrcBuilder;
import com.brinotia.media.core.LrcParse.LrcRow;
import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.graber.VideoFrameGraber;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.android.innshortvideo.innimageprocess.input.FrameRenderer;
import sdk.android.innshortvideo.innimageprocess.input.ImageLoader;
import sdk.android.innshortvideo.innimageprocess.b.TextureUploader;

public class ProcessPipeline {

    /// 图片的宽高、播放速度
    private int width, height, frameRate = 10;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /** The pipeline carries its own render settings. */
    public ProcessPipeline getConfig() {
        // Returns this same instance, so any change made through the result changes this pipeline.
        return this;
    }

    /** The configuration format: the version (x 10) loadConfig stored. */
    public int getFormat() {
        // Reads frameRate, so a call to setFrameRate also changes what this returns.
        return frameRate;
    }

    /**
     * 图片的播放速度
     */
    private float speed;

    /**
     * One frame provider for a segment or clip. mediaType 1 reads frames from a video through a
     * grabber, mediaType 0 decodes a still image once into a texture, and any other type yields
     * texture 0. The texture and grabber are owned here and freed by release().
     */
    public static class FrameSource {
        private String path;
        private int mediaType;
        public String name;
        public int flags;
        private int textureId;
        private int width, height;
        /**
         * Set by rewind and cleared by each getFrame, so several rewinds between two frames seek
         * to 0 only once.
         */
        private boolean rewound;

        private VideoFrameGraber grabber = null;

        public void setSource(String path, int type) {
            this.path = path;
            this.mediaType = type;
        }

        public int getMediaType() {
            return mediaType;
        }

        /**
         * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored or unknown
         * orientations, and files whose EXIF cannot be read, give 0.
         */
        private int readRotation(String path) {
            MethodBeat.i(5813);
            int angle = 0;
            try {
                ExifInterface ei = new ExifInterface(path);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            MethodBeat.o(5813);
            return angle;
        }

        /**
         * 获取指定时间戳的纹理
         *
         * @param frameTime 时间戳
         * @param size      图片的宽高
         */

        public int getFrame(int frameTime, Size size) {
            MethodBeat.i(5814);
            // Cleared on every frame request so that the next rewind() seeks again.
            rewound = false;
            if (mediaType == 1) {
                // For video, prepare() must have succeeded first, because grabber is used without
                // a null check. The texture is created once and set as the grabber's target, and
                // width and height are read from the grabber then; a later prepare() does the same
                // for its new grabber.
                if (textureId == 0) {
                    createTexture();
                    grabber.setTargetTexture(textureId);
                    width = grabber.getVideoWidth();
                    height = grabber.getVideoHeight();
                }
                size.width = width;
                size.height = height;

                // When the grabber has no frame for this time, control falls through to the final
                // return of 0, though size was already filled in.
                if (grabber.getFrameAtTime(frameTime)) {
                    MethodBeat.o(5814);
                    return textureId;
                }
            } else if (mediaType == 0) {
                // A still image is decoded and uploaded only on the first call. Later calls return
                // the same texture and cached size whatever frameTime is.
                if (textureId == 0) {
                    createTexture();
                    Bitmap bitmap;
                    try {
                        // First decode with inJustDecodeBounds=true to check dimensions
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(path, options);
                        // Calculate inSampleSize
                        int sourceWidth = options.outWidth, sourceHeight = options.outHeight;

                        // Downsampling aims at a 720x1280 box. For 1440x2560 both ratios round to
                        // 2, giving inSampleSize 2. For 1000x1000 the ratios round(0.78)=1 and
                        // round(1.39)=1 give 1, so the bitmap stays wider than 720.
                        if (sourceWidth > 720 || sourceHeight > 1280) {
                            int heightRatio = Math.round((float) sourceHeight / (float) 1280);
                            final int widthRatio = Math.round((float) sourceWidth / (float) 720);
                            options.inSampleSize = Math.max(heightRatio, widthRatio);
                        } else {
                            options.inSampleSize = 1;
                        }

                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;
                        // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of
                        // 3 decodes at half size.
                        bitmap = BitmapFactory.decodeFile(path, options);

                    } catch (Exception e) {
                        e.printStackTrace();
                        MethodBeat.o(5814);
                        return 0;
                    }

                    // decodeFile returns null when the image cannot be decoded, and 0 is returned
                    // then.
                    if (bitmap == null) {
                        MethodBeat.o(5814);
                        return 0;
                    }
                    int angle = readRotation(path);
                    // Adding 180 makes the angle 180, 270, 360 or 450, so the matrix below is
                    // applied to every image. For an upright photo, a 180-degree turn followed by
                    // the horizontal mirror amounts to a vertical flip.
                    angle = angle + 180;
                    if (angle != 0) {
                        Matrix matrix = new Matrix();
                        matrix.preRotate(angle);
                        matrix.postScale(-1, 1);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }

                    // Read after the transform, because a 90 or 270 degree net turn swaps width
                    // and height.
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    // texImage2D copies the pixels into the bound texture, which is why the bitmap
                    // can be recycled right after.
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                size.width = width;
                size.height = height;
                MethodBeat.o(5814);
                return textureId;
            }
            MethodBeat.o(5814);
            return 0;
        }

        /**
         * Only video sources have a grabber, so for images this does nothing.
         */
        public void seekTo(int time) {
            MethodBeat.i(5815);
            if (grabber != null) {
                grabber.seekTo(time);
            }
            MethodBeat.o(5815);
        }

        public void rewind() {
            MethodBeat.i(5816);
            if (grabber != null && !rewound) {
                grabber.seekTo(0);
                rewound = true;
            }
            MethodBeat.o(5816);
        }

        /**
         * 初始化媒体源
         */
        public int prepare() {
            // Replaces any existing grabber with a new one opened on path. It returns -1 when the
            // video cannot be opened and 0 otherwise, including for images and a null path. If a
            // texture already exists it is attached at once, along with the video size, so
            // getFrame skips that setup.
            MethodBeat.i(5817);
            if (grabber != null) {
                grabber.release();
            }
            if (mediaType == 1 && path != null) {
                grabber = new VideoFrameGraber();
                if (!grabber.init(path)) {
                    MethodBeat.o(5817);
                    return -1;
                }
                if (textureId != 0) {
                    grabber.setTargetTexture(textureId);
                    width = grabber.getVideoWidth();
                    height = grabber.getVideoHeight();
                }
            }
            MethodBeat.o(5817);
            return 0;
        }

        /**
         * 释放媒体源资源
         */
        public void release() {
            MethodBeat.i(5818);
            // Needs the GL context. Zeroing the id makes the next getFrame create a fresh texture
            // and, for images, decode again.
            if (textureId > 0) {
                int[] textures = new int[]{textureId};
                GLES20.glDeleteTextures(1, textures, 0);
                textureId = 0;
            }
            if (grabber != null) {
                grabber.release();
                grabber = null;
            }
            MethodBeat.o(5818);
        }

        private boolean createTexture() {
            MethodBeat.i(5812);
            // Any earlier texture is deleted before a new id is generated, so a FrameSource holds
            // at most one texture at a time.
            if (textureId > 0) {
                int[] textures = new int[1];
                textures[0] = textureId;
                GLES20.glDeleteTextures(1, textures, 0);
            }

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);

            // Binding comes first because the parameter calls below apply to the bound texture:
            // linear filtering and edge clamping, which also lets non-power-of-two images work in
            // GLES 2.0.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

            // Default interpolation
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            // Default to non repeating
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            textureId = textures[0];
            // Reports whether a nonzero texture id was generated.
            if (textureId > 0) {
                MethodBeat.o(5812);
                return true;
            }
            MethodBeat.o(5812);
            return false;
        }
    }

    /**
     * A timed list of FrameSources with an index, path, bounds and label. In this class only the
     * frame list and start time are read back.
     */
    public static class Segment {
        private int index;
        private String path;
        private RectF bounds;
        private String label;
        private ArrayList<FrameSource> frames;
        private long startTime;

        public void setFrames(ArrayList<FrameSource> frames) {
            this.frames = frames;
        }

        public ArrayList<FrameSource> getFrames() {
            return frames;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Always returns 0. A source whose prepare returns -1 does not stop the loop.
         */
        public int prepareFrames() {
            MethodBeat.i(5829);
            if (frames != null) {
                for (FrameSource source : frames) {
                    source.prepare();
                }
            }
            MethodBeat.o(5829);
            return 0;
        }

        public void releaseFrames() {
            MethodBeat.i(5830);
            if (frames != null) {
                for (FrameSource source : frames) {
                    source.release();
                }
                // frames is the same list object passed to setFrames, so clearing it also empties
                // the caller's list.
                frames.clear();
            }
            MethodBeat.o(5830);
        }

        public void setStartTime(long time) {
            startTime = time;
        }

        public long getStartTime() {
            return startTime;
        }
    }

    /**
     * Fans prepare and release out to each Segment in list order. The pipeline calls
     * prepareSegments only when prepare gets render set to true.
     */
    public static class SegmentGroup {
        private List<Segment> segments;

        public List<Segment> getSegments() {
            return segments;
        }

        public void setSegments(List<Segment> segments) {
            this.segments = segments;
        }

        public int prepareSegments() {
            MethodBeat.i(5803);
            if (segments != null) {
                for (Segment segment : segments) {
                    segment.prepareFrames();
                }
            }
            MethodBeat.o(5803);
            return 0;
        }

        public void releaseSegments() {
            MethodBeat.i(5804);
            if (segments != null) {
                for (Segment segment : segments) {
                    segment.releaseFrames();
                }
                // Clears the list given to setSegments itself, so the caller sees it empty
                // afterwards.
                segments.clear();
            }
            MethodBeat.o(5804);
        }
    }

    /**
     * 图片源图层。
     */
    public static class Clip {
        /**
         * Holds FrameSources with an index, path, bounds, label and start time. Its prepare and
         * release walk the list the same way Segment's do, and prepareFrames always returns 0.
         */
        private int index;
        private String path;
        private RectF bounds;
        private String label;
        private ArrayList<FrameSource> frames;
        private int frameCount;

        public void setFrames(ArrayList<FrameSource> frames) {
            this.frames = frames;
        }

        public ArrayList<FrameSource> getFrames() {
            return frames;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getFrameCount() {
            return frameCount;
        }

        public int prepareFrames() {
            MethodBeat.i(5801);
            if (frames != null) {
                for (FrameSource source : frames) {
                    source.prepare();
                }
            }
            MethodBeat.o(5801);
            return 0;
        }

        public void releaseFrames() {
            MethodBeat.i(5802);
            if (frames != null) {
                for (FrameSource source : frames) {
                    source.release();
                }
                // Empties the list passed to setFrames, so it must not be reused by the caller
                // afterwards.
                frames.clear();
            }
            MethodBeat.o(5802);
        }

        public void setStartTime(long time) {
            startTime = time;
        }

        public long getStartTime() {
            return startTime;
        }

        private long startTime;

    }


    /**
     * 图片组。
     */
    public static class ClipGroup {
        /**
         * The pipeline prepares these clips only when prepare is called with gauss set to true,
         * and always releases them in its release().
         */
        private List<Clip> clips;

        public List<Clip> getClips() {
            return clips;
        }

        public void setClips(List<Clip> clips) {
            this.clips = clips;
        }

        public int prepareClips() {
            MethodBeat.i(5854);
            if (clips != null) {
                for (Clip clip : clips) {
                    clip.prepareFrames();
                }
            }
            MethodBeat.o(5854);
            return 0;
        }

        public void releaseClips() {
            MethodBeat.i(5855);
            if (clips != null) {
                for (Clip clip : clips) {
                    clip.releaseFrames();
                }
                clips.clear();
            }
            MethodBeat.o(5855);
        }
    }

    /**
     * 视频源图层。
     */
    public static class VideoTrack {
        /**
         * Video layer: prepare opens a grabber on this path, and getFrame returns that video's
         * frame for a time as a texture.
         */
        private String path;
        /**
         * Set by setDataSource from the probed duration divided by 1000. It stays 0 until a probe
         * succeeds.
         */
        private int duration;
        private int startPosition;
        /**
         * Set by rewind and cleared by getFrame, so rewinding twice between frames seeks to 0 only
         * once.
         */
        private boolean seeked;

        private VideoFrameGraber grabber;

        private int textureId;

        public void setDataSource(String path) {
            // A null path returns early and keeps the old duration. The media duration is divided
            // by 1000 first and then cast to int.
            // If the probe fails, duration keeps its previous value; the probe is released either
            // way.
            MethodBeat.i(5820);
            this.path = path;
            if (this.path == null) {
                MethodBeat.o(5820);
                return;
            }

            IMediaCoreBaseProcess mediaProcess = new MediaCoreBaseProcess();
            if (mediaProcess.setDataSource(path)) {
                duration = (int) (mediaProcess.getMediaInfo().duration / 1000);
            }

            mediaProcess.release();
            MethodBeat.o(5820);
        }

        public void setStartPosition(int position) {
            startPosition = position;
        }

        public int getDuration() {
            return duration;
        }

        public void seekTo(int time) {
            MethodBeat.i(5821);
            if (grabber != null) {
                grabber.seekTo(time);
            }
            MethodBeat.o(5821);
        }

        public void rewind() {
            MethodBeat.i(5822);
            if (grabber != null && !seeked) {
                grabber.seekTo(0);
                seeked = true;
            }
            MethodBeat.o(5822);
        }

        /**
         * 获取指定时间戳的纹理
         *
         * @param frameTime 时间戳
         * @param size      图片的宽高
         */

        public int getFrame(int frameTime, Size size) {
            MethodBeat.i(5823);
            // The texture is generated on the first frame and made the grabber's target. grabber
            // must come from a successful prepare() before this runs.
            if (textureId == 0) {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                textureId = textures[0];
                grabber.setTargetTexture(textureId);
            }
            seeked = false;

            // Size is written even when no frame is available, in which case 0 is returned.
            size.width = grabber.getVideoWidth();
            size.height = grabber.getVideoHeight();

            if (grabber.getFrameAtTime(frameTime)) {
                MethodBeat.o(5823);
                return textureId;
            }
            MethodBeat.o(5823);
            return 0;
        }

        /**
         * 初始化媒体源
         */
        public int prepare() {
            MethodBeat.i(5824);
            // With a null path nothing is opened and 0 is returned. A failed init returns -1
            // without attaching any texture.
            if (path != null) {
                if (grabber != null) {
                    grabber.release();
                }
                grabber = new VideoFrameGraber();
                if (!grabber.init(path)) {
                    MethodBeat.o(5824);
                    return -1;
                }
                // A texture from earlier frames is re-attached to the new grabber, so the id that
                // callers hold stays valid across prepare calls.
                if (textureId != 0) {
                    grabber.setTargetTexture(textureId);
                }
            }
            MethodBeat.o(5824);
            return 0;
        }

        /**
         * 释放媒体源资源
         */
        public void release() {
            MethodBeat.i(5825);
            if (grabber != null) {
                // The id is copied before the reset. Deleting id 0, as when no frame was ever
                // fetched, is ignored by GL.
                int[] textures = new int[]{textureId};
                grabber.release();
                grabber = null;
                GLES20.glDeleteTextures(1, textures, 0);
                textureId = 0;
            }
            MethodBeat.o(5825);
        }
    }

    /**
     * 图文字幕源，图文采用 LRC 歌词格式，可采用歌词的转换方法获取渲染单元
     */
    public static class LyricLayer {
        /**
         * Text drawing settings passed to ImageLoader.createTextBitmap for every lyric line when
         * loadLyrics runs.
         */
        private String fontPath;
        private String lyricsPath;
        private int textColor;
        private int boxWidth;
        private int paddingX;
        private int paddingY;
        /**
         * The LRC text that loadLyrics parses. The file at lyricsPath is not read here.
         */
        private String lyricsText;

        private int layerIndex;

        private LrcBuilder lrcBuilder;
        /**
         * Rendered line bitmaps keyed by line text. renderAt looks them up and release recycles
         * them.
         */
        private Map<String, Bitmap> bitmapCache;

        private FrameRenderer renderer;

        /**
         * Upload state from the last change of line: the bitmap texture and its size, the text it
         * shows, and the renderer's output texture that renderAt returns.
         */
        private int textureId;
        private int textureWidth;
        private int textureHeight;
        private String lastContent;
        private int renderedTexture;

        /**
         * The four corners of the full clip-space square: bottom-left, bottom-right, top-left,
         * top-right.
         */
        private static final float[] vertexCoords = new float[]
                {
                        -1.0f, -1.0f,
                        1.0f, -1.0f,
                        -1.0f, 1.0f,
                        1.0f, 1.0f,
                };
        /**
         * Pairs each corner with a t of 1 at the bottom and 0 at the top, so the bitmap's first
         * row, which texImage2D puts at t=0, shows at the top.
         */
        private static final float[] textureCoords = new float[]
                {
                        0.0f, 1.0f,
                        1.0f, 1.0f,
                        0.0f, 0.0f,
                        1.0f, 0.0f,
                };

        public LyricLayer() {
            MethodBeat.i(5862);
            bitmapCache = new HashMap<>();
            MethodBeat.o(5862);
        }

        public boolean loadLyrics() {
            MethodBeat.i(5863);
            boolean result = true;
            // The builder is made only once, and later calls reuse its rows. With no lyricsText
            // and no builder nothing is rendered and true is returned.
            if (lrcBuilder == null && lyricsText != null) {
                lrcBuilder = new LrcBuilder();
                result = lrcBuilder.initLrcRows(lyricsText);
            }

            if (lrcBuilder != null) {
                List<LrcRow> rows = lrcBuilder.getLrcRows();
                // Each call renders every row again and overwrites the map entries. Rows with
                // identical text share one key, so the bitmap made last for that text is kept.
                for (LrcRow row : rows) {
                    Bitmap bitmap = ImageLoader.createTextBitmap(row.content, boxWidth, textColor,
                            fontPath, paddingX, paddingY);
                    bitmapCache.put(row.content, bitmap);
                }
            }
            MethodBeat.o(5863);

            return result;
        }

        public void release() {
            MethodBeat.i(5864);
            // Resets all upload state so that renderAt starts from scratch after loadLyrics fills
            // the cache again. The parsed builder is kept.
            if (textureId != 0) {
                int[] textures = new int[]{textureId};
                GLES20.glDeleteTextures(1, textures, 0);
            }
            textureId = 0;
            textureWidth = 0;
            textureHeight = 0;
            lastContent = null;
            renderedTexture = 0;

            if (renderer != null) {
                renderer.release();
                renderer = null;
            }

            // Recycled bitmaps must not be drawn again, and clearing the map stops renderAt from
            // finding them.
            for (Bitmap bitmap : bitmapCache.values()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
            MethodBeat.o(5864);
        }

        public String getLyricsPath() {
            return lyricsPath;
        }

        public void setLyricsPath(String lyricsPath) {
            this.lyricsPath = lyricsPath;
        }


        /**
         * Added to the play time before every lyric lookup. setTimeOffset and setTimeOffsetMs
         * write it, and getTimeOffset and getStartTime read it.
         */
        private int timeOffset;

        public void setTimeOffset(int offset) {
            timeOffset = offset;
        }

        public int getLayerIndex() {
            return layerIndex;
        }

        public void setLayerIndex(int layerIndex) {
            this.layerIndex = layerIndex;
        }

        public int getTimeOffset() {
            return timeOffset;
        }

        /** The lyric file the layer shows. */
        public String getPath() {
            return lyricsPath;
        }

        /** Where the layer starts on the time line (its offset, ms). */
        public int getStartTime() {
            return timeOffset;
        }

        /**
         * How long the music lasts (ms): the duration the template declares for it (kept as the
         * layer index), else from the first to the last lyric line (0 before the lyrics are loaded).
         */
        public int getDuration() {
            // With layerIndex 0 and rows at 1000 and 61000, the long difference 60000 is cast to
            // int and returned.
            if (layerIndex > 0) {
                return layerIndex;
            }
            if (lrcBuilder == null || lrcBuilder.getLrcRows() == null || lrcBuilder.getLrcRows().isEmpty()) {
                return 0;
            }
            List<LrcRow> rows = lrcBuilder.getLrcRows();
            return (int) (rows.get(rows.size() - 1).time - rows.get(0).time);
        }

        public void setTimeOffsetMs(int offset) {
            timeOffset = offset;
        }

        public void setTextColor(String color) {
            MethodBeat.i(5865);
            try {
                // An unparsable color is caught, and textColor keeps its previous value, which is
                // 0 if it was never set.
                textColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MethodBeat.o(5865);
        }

        public void setPaddingY(int value) {
            paddingY = value;
        }

        public void setLyricsText(String text) {
            this.lyricsText = text;
        }

        public String getLyricsText() {
            return lyricsText;
        }

        public float getLineProgress(int time) {
            // Returns the fraction of the current line elapsed at time + timeOffset. For example,
            // rows at 1000 and 3000 with time 1500 give (1500-1000)/(3000-1000) = 0.25. The last
            // row has no end and gives 1. Before the first row, or with no builder or no rows,
            // this returns 0.
            MethodBeat.i(5866);
            if (lrcBuilder != null) {
                List<LrcRow> rows = lrcBuilder.getLrcRows();
                if (rows == null || rows.isEmpty()) {
                    MethodBeat.o(5866);
                    return 0;
                }

                for (int i = 0; i < rows.size(); i++) {
                    LrcRow current = rows.get(i);
                    LrcRow next = (i + 1) == rows.size() ? null : rows.get(i + 1);
                    float newTime = time + this.timeOffset;
                    long startTime = current.time;
                    long endTime;

                    // this isn't actually the last, so check whether we should show this one
                    if ((newTime >= startTime && next != null && newTime < next.time) ||
                            // this is the last one to show
                            (newTime > startTime && next == null)) {
                        // The last row matches only strictly after its start, and its end is taken
                        // as its own start, so it counts as fully shown.
                        endTime = (next == null) ? startTime : next.time;

                        // calculate the interval we should show for
                        float interval = endTime - startTime;
                        float passed = newTime - startTime;

                        float progress = interval > 0 ? passed / interval : 1;
                        MethodBeat.o(5866);
                        return progress;
                    }
                }
            }
            MethodBeat.o(5866);
            return 0;
        }

        public int renderAt(int time, Size size) {
            MethodBeat.i(5867);
            if (lrcBuilder != null) {
                // Looks up the line for time plus timeOffset. For example, time 2000 with an
                // offset of 500 asks for the line at 2500.
                LrcRow target = lrcBuilder.getLrcTextAtTime(time + this.timeOffset);
                String content = target.content;
                // No text at this time: the bitmap texture is freed, and 0 is returned so nothing
                // is drawn.
                if (content == null) {
                    if (textureId != 0) {
                        int[] textures = new int[]{textureId};
                        GLES20.glDeleteTextures(1, textures, 0);
                    }
                    textureId = textureWidth = textureHeight = 0;
                    renderedTexture = 0;
                } else if (!content.equals(lastContent)) {
                    Bitmap bitmap = bitmapCache.get(content);
                    if (bitmap != null) {
                        if (renderer == null) {
                            renderer = new FrameRenderer();
                        }
                        // Matrix
                        float[] matrix = new float[16];
                        android.opengl.Matrix.setIdentityM(matrix, 0);

                        // Vertex coordinates
                        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        vertexBuffer.put(vertexCoords).position(0);

                        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        textureBuffer.put(textureCoords).position(0);

                        // The texture is recreated only when the bitmap size changes. A same-sized
                        // line is uploaded into the existing texture, which avoids a delete and
                        // create for each new line.
                        if (bitmap.getWidth() != textureWidth || bitmap.getHeight() != textureHeight) {
                            if (textureId != 0) {
                                int[] textures = new int[]{textureId};
                                GLES20.glDeleteTextures(1, textures, 0);
                            }
                            textureWidth = bitmap.getWidth();
                            textureHeight = bitmap.getHeight();
                            textureId = TextureUploader.createTexture(bitmap);
                            renderedTexture = renderer.render(textureId, textureWidth, textureHeight,
                                    vertexBuffer, textureBuffer, matrix, FrameRenderer.TextureTarget.TEXTURE_2D);
                        } else {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

                            renderedTexture = renderer.render(textureId, textureWidth, textureHeight,
                                    vertexBuffer, textureBuffer, matrix, FrameRenderer.TextureTarget.TEXTURE_2D);
                        }

                    } else {
                        // Text with no cached bitmap, such as a line loadLyrics never rendered,
                        // clears the texture the same way an empty line does.
                        if (textureId != 0) {
                            int[] textures = new int[]{textureId};
                            GLES20.glDeleteTextures(1, textures, 0);
                        }
                        textureId = textureWidth = textureHeight = 0;
                        renderedTexture = 0;
                    }
                }
                size.width = textureWidth;
                size.height = textureHeight;
                // Recording the text even when it was null or had no bitmap stops that same state
                // from being handled again on the next call.
                lastContent = content;
            }
            MethodBeat.o(5867);
            return renderedTexture;
        }

        public void setFontPath(String fontPath) {
            this.fontPath = fontPath;
        }


        public void setBoxWidth(int boxWidth) {
            this.boxWidth = boxWidth;
        }

        public void setPaddingX(int paddingX) {
            this.paddingX = paddingX;
        }

    }

    protected LyricLayer source;
    private SegmentGroup segmentGroup;
    protected SourceTrack sourceTrack;
    protected VideoTrack videoTrack;

    private ClipGroup clipGroup;

    /**
     * Each layer is released and its reference dropped, so a later prepare finds no layers until
     * the setters are called again.
     */
    public void release() {
        MethodBeat.i(5831);
        if (this.sourceTrack != null) {
            this.sourceTrack.release();
            this.sourceTrack = null;
        }
        if (this.videoTrack != null) {
            this.videoTrack.release();
            this.videoTrack = null;
        }
        if (this.clipGroup != null) {
            this.clipGroup.releaseClips();
            this.clipGroup = null;
        }
        if (this.segmentGroup != null) {
            this.segmentGroup.releaseSegments();
            this.segmentGroup = null;
        }

        if (this.source != null) {
            this.source.release();
        }
        this.source = null;
        MethodBeat.o(5831);
    }

    /**
     * Stops at the first failure among lyrics, source track and video track, returning -1 with the
     * earlier layers already prepared. gauss gates the clip group and render gates the segment
     * group, and neither result affects the return value.
     */
    public int prepare(boolean render, boolean gauss) {
        MethodBeat.i(5832);
        if (this.source != null && !this.source.loadLyrics()) {
            MethodBeat.o(5832);
            return -1;
        }

        if (this.sourceTrack != null && this.sourceTrack.prepare() < 0) {
            MethodBeat.o(5832);
            return -1;
        }

        if (this.videoTrack != null && this.videoTrack.prepare() < 0) {
            MethodBeat.o(5832);
            return -1;
        }

        if (this.clipGroup != null && gauss) {
            this.clipGroup.prepareClips();
        }
        if (this.segmentGroup != null && render) {
            this.segmentGroup.prepareSegments();
        }

        MethodBeat.o(5832);
        return 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSource(LyricLayer source) {
        this.source = source;
    }

    public LyricLayer getSource() {
        return source;
    }

    public boolean hasSource() {
        return (this.source != null);
    }

    public void setSourceTrack(SourceTrack sourceTrack) {
        this.sourceTrack = sourceTrack;
    }

    public SourceTrack getSourceTrack() {
        return sourceTrack;
    }

    public boolean hasSourceTrack() {
        return (this.sourceTrack != null);
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public boolean hasVideoTrack() {
        return (videoTrack != null);
    }

    public void setClipGroup(ClipGroup clipGroup) {
        this.clipGroup = clipGroup;
    }

    public ClipGroup getClipGroup() {
        return clipGroup;
    }

    public void setSegmentGroup(SegmentGroup segmentGroup) {
        this.segmentGroup = segmentGroup;
    }

    public SegmentGroup getSegmentGroup() {
        return segmentGroup;
    }

    /**
     * 字体配置
     */
    public static class TextStyle {
        /**
         * Style values for a source track's text. This class only sets them.
         */
        private String fontFamily;
        private String textColor;
        private float posX;
        private float posY;
        private String strokeColor;
        private String shadowColor;
        private float shadowRadius;
        private float lineSpacing;
        private float letterSpacing;

        public void setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
        }

        public void setPosX(float posX) {
            this.posX = posX;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setPosY(float posY) {
            this.posY = posY;
        }

        public void setStrokeColor(String strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public void setLetterSpacing(float letterSpacing) {
            this.letterSpacing = letterSpacing;
        }
    }

    /**
     * Video layer fed by a TrackSource: setSource copies the source's duration and enables the
     * track, prepare opens a grabber on its path, and getFrame returns frames as a texture.
     */
    public static class SourceTrack {
        /**
         * False only after setSource received null, and prepare does nothing while it is false.
         */
        private boolean enabled = true;
        private TrackSource source;
        private int duration;
        private boolean seeked;

        private VideoFrameGraber grabber;

        private int textureId;

        public int getDuration() {
            return duration;
        }

        public int prepare() {
            MethodBeat.i(5856);
            if (enabled && source != null) {
                if (grabber != null) {
                    grabber.release();
                }
                String path = source.getPath();
                if (path != null) {
                    grabber = new VideoFrameGraber();
                    if (!grabber.init(path)) {
                        MethodBeat.o(5856);
                        return -1;
                    }
                    if (textureId != 0) {
                        grabber.setTargetTexture(textureId);
                    }
                }
            }
            MethodBeat.o(5856);
            return 0;
        }

        public int getFrame(int frameTime, Size size) {
            MethodBeat.i(5857);
            // With no source there is nothing to read, and 0 is returned before any texture is
            // made. Otherwise prepare must already have opened the grabber.
            if (source == null) {
                MethodBeat.o(5857);
                return 0;
            }
            // Cleared so that the next rewind() seeks to 0 again.
            seeked = false;
            if (textureId == 0) {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                textureId = textures[0];
                grabber.setTargetTexture(textureId);
            }
            size.width = grabber.getVideoWidth();
            size.height = grabber.getVideoHeight();
            // Size is filled before this check, so a missed frame still reports the video's
            // dimensions while returning 0.
            if (grabber.getFrameAtTime(frameTime)) {
                MethodBeat.o(5857);
                return textureId;
            }
            MethodBeat.o(5857);
            return 0;
        }

        public void seekTo(int time) {
            MethodBeat.i(5858);
            if (grabber != null) {
                grabber.seekTo(time);
            }
            MethodBeat.o(5858);
        }

        public void rewind() {
            MethodBeat.i(5859);
            if (grabber != null && !seeked) {
                grabber.seekTo(0);
                seeked = true;
            }
            MethodBeat.o(5859);
        }

        public void release() {
            MethodBeat.i(5860);
            if (grabber != null) {
                // The id is copied before the reset. Deleting 0 when no frame was ever fetched is
                // ignored by GL.
                int[] textures = new int[]{textureId};
                grabber.release();
                grabber = null;
                GLES20.glDeleteTextures(1, textures, 0);
                textureId = 0;
            }
            MethodBeat.o(5860);
        }

        public void setSource(TrackSource source) {
            MethodBeat.i(5861);
            this.source = source;
            // duration stays 0 when source is null or the source's probe failed.
            this.duration = 0;
            enabled = this.source != null;
            if (enabled) {
                this.duration = (int) this.source.getDurationMs();
            }
            MethodBeat.o(5861);
        }

        /**
         * 视频源
         */
        public static class TrackSource {
            /**
             * Describes a source video. setPath probes the file, so durationMs is filled as soon
             * as the path is set.
             */
            private String path;
            private long durationMs;
            private String subtitlePath;
            private String lyricsPath;
            private TextStyle style;

            public void setPath(String path) {
                MethodBeat.i(5819);
                this.path = path;

                IMediaCoreBaseProcess mediaProcess = new MediaCoreBaseProcess();
                if (mediaProcess.setDataSource(path)) {
                    // The probed duration divided by 1000; for example, 5000000 gives 5000. If
                    // setDataSource fails, durationMs keeps its previous value, and the probe is
                    // released either way.
                    durationMs = mediaProcess.getMediaInfo().duration / 1000;
                }

                mediaProcess.release();
                MethodBeat.o(5819);
            }

            public String getPath() {
                return path;
            }

            public long getDurationMs() {
                return durationMs;
            }

            public void setSubtitlePath(String subtitlePath) {
                this.subtitlePath = subtitlePath;
            }

            public void setLyricsPath(String lyricsPath) {
                this.lyricsPath = lyricsPath;
            }

            public void setStyle(TextStyle style) {
                this.style = style;
            }
        }
    }
}
