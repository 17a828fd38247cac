/*
 * Shows a Bitmap as a GL texture whose on-screen quad is scaled by a scale mode and an aspect
 * ratio. The setters only record state: setBitmap stores the bitmap and raises dirty flags, and
 * setScaleMode and setAspectRatio post tasks that change the mode, the aspect and the view size.
 * draw() then works through those flags in a fixed order: it makes sure the view has a size,
 * uploads the texture, recomputes the vertices, and optionally runs an Engine pass. It hands the
 * resulting outputTexture to the parent's draw. release() frees the texture and the Engine but
 * keeps the bitmap, so a later draw uploads it again.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import sdk.android.innshortvideo.innimageprocess.filter.engine.Engine;
import sdk.android.innshortvideo.innimageprocess.helper.task.MainThreadTask;
import sdk.android.innshortvideo.innimageprocess.b.TextureUploader;

public class BitmapInput extends FramebufferFilter{
    /**
     * Requested width/height ratio; while it stays 0, adjustSize(0, 0) cannot derive a size from
     * the bitmap.
     */
    protected float aspectScale = 0.0f;
    private boolean bitmapChanged = false;
    private boolean sizeChanged = false;
    private boolean transformDirty = false;
    /**
     * When true, the next draw() deletes the current texture and uploads the bitmap again.
     */
    private boolean textureDirty;
    private boolean playing;
    /**
     * GL texture id of the uploaded bitmap, where 0 means none is allocated.
     */
    private int textureId;
    private int scaleMode;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;
    private Engine engine;
    /**
     * The Engine pass in draw() is built only while this is true, and draw() clears it after the
     * first pass.
     */
    private boolean engineInit=false;
    private int coordHandle;
    private float vertices[];

    /**
     * Construct the filter with a Bitmap.
     *
     * @param bitmap
     *         The Bitmap with content to show
     */
    public BitmapInput(Bitmap bitmap) {
        super();
        MethodBeat.i(5538);
        // A null bitmap keeps the previous one but still marks the texture dirty, so the next draw
        // uploads the old bitmap again.
        setBitmap(bitmap);
        MethodBeat.o(5538);
    }

    private void loadBitmap(Bitmap bitmap) {
        MethodBeat.i(5539);
        if (bitmap != null) {
            // The old bitmap is recycled only when a different one replaces it; passing the same
            // instance twice keeps it usable.
            if (this.bitmap != null && this.bitmap != bitmap) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            this.bitmap = bitmap;
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            this.bitmapChanged = true;
            // Rotation 2 is even, so adjustSize and updateVertices use the bitmap's width and
            // height without swapping them.
            rotation = 2;
            sizeDirty = true;
        }
        textureDirty = true;
        MethodBeat.o(5539);
    }

    /**
     * Deletes any previous texture and uploads the current bitmap as a new one, so it must run on
     * the GL thread with a non-null bitmap.
     */
    private void releaseFramebuffer(){
        MethodBeat.i(5540);
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = TextureUploader.createTexture(bitmap);
        textureDirty = false;
        markDirty();
        MethodBeat.o(5540);
    }
    /** Set the Bitmap with content to show */
    public void setBitmap(Bitmap bitmap) {
        MethodBeat.i(5541);
        loadBitmap(bitmap);
        MethodBeat.o(5541);
    }

    /** Whether the bitmap is shown in animation */
    public boolean isPlaying() {
        return playing;
    }

    /** Starts the animation, if there is any */
    public void start() {
        MethodBeat.i(5542);
        playing = true;
        // The reset of timestamp and the frame update run later as a posted task, not inside
        // start() itself.
        postTask(new MainThreadTask() {
            @Override
            public void run() {
                MethodBeat.i(5717);
                timestamp = 0;
                markDirty();
                updateFrame();
                MethodBeat.o(5717);
            }
        });
        MethodBeat.o(5542);
    }

    /** Stops the animation, if there is any */
    public void stop() {
        playing = false;
    }

    @Override
    protected void draw() {
        MethodBeat.i(5543);
        // With no view size, this tries to derive one from the bitmap and the aspect; if none
        // results, the frame is skipped, because the aspect division in updateVertices needs a
        // non-zero height.
        if (getViewWidth() == 0 || getViewHeight() == 0) {
            adjustSize(0, 0);
            if (getViewWidth() == 0 || getViewHeight() == 0) {
                MethodBeat.o(5543);
                return;
            }
        }
        // The upload has to come before the Engine step and the output assignment, because both of
        // them read textureId.
        if (textureDirty) {
            releaseFramebuffer();
        }
        // sizeChanged is not cleared here, so once setSize has run, the vertices are recomputed on
        // every draw.
        if (sizeChanged || transformDirty || bitmapChanged) {
            updateVertices();
            transformDirty = false;
            bitmapChanged = false;
        }
        if (engineInit){
            engineInit = false;
            if (engine == null) {
                engine = new Engine();
                engine.initialize();
            }
            engine.clearEffectType();
            engine.addEffectType(301);
            engine.clearLocationRect();
            // Scale the normalized coordinates to view pixels
            float val[] = new float[8];
            // Even indices are x values and odd ones are y values: a vertex x of 0.5 in a 720-wide
            // view becomes 360.
            for (int i=0;i<vertices.length;i++){
                val[i] = i%2==0 ? vertices[i] * getViewWidth() : vertices[i] * getViewHeight();
            }
            engine.addLocationRect(coordHandle, val);
        }
        // Once an Engine exists, its rendered texture replaces the raw bitmap texture and is drawn
        // on the full-screen quad, which replaces the vertices updateVertices set.
        if (engine != null){
            engine.addMaterialTextureSimple(0,textureId, getViewWidth(), getViewHeight(), 0,0f);
            outputTexture = engine.runRenderer();
            float newVertices[] = {
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f,};
            setVertices(newVertices);
        }else {
            outputTexture = textureId;
        }

        // The parent draw uses outputTexture and the vertices chosen above.
        super.draw();
        MethodBeat.o(5543);
    }

    @Override
    public void release() {
        MethodBeat.i(5544);
        // Clears playing before the parent releases its resources.
        stop();
        super.release();
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (engine != null) {
            engine.finalize();
            engine.release();
            engine = null;
        }
        // The bitmap is kept, so marking the texture dirty lets a later draw() upload it again
        // after the release.
        textureDirty = true;
        playing = false;
        MethodBeat.o(5544);
    }

    /** Set the width and height for display */
    @Override
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        sizeChanged = true;
    }

    /** Applies the given size, or derives one from the bitmap, scale mode and aspect ratio when width or height is 0 */
    protected void adjustSize(int width, int height) {
        MethodBeat.i(5545);
        // An explicit size is applied only when it differs from the current one, so repeated calls
        // do not raise sizeChanged again.
        if (width != 0 && height != 0) {
            if (getViewWidth() != width || getViewHeight() != height) {
                setSize(width, height);
            }

        } else {
            // Skipped silently when there is no bitmap size or no aspect, which leaves the view
            // size unchanged.
            if (bitmapWidth != 0 && bitmapHeight != 0 && aspectScale > 0) {
                float imageRatio;
                int imageWidth;
                int imageHeight;
                int contentWidth;
                int contentHeight;
                //Get image width and height
                if (rotation % 2 == 0) {
                    imageRatio = (float) bitmapWidth / bitmapHeight;
                    imageWidth = bitmapWidth;
                    imageHeight = bitmapHeight;
                } else {
                    imageRatio = (float) bitmapHeight / bitmapWidth;
                    imageWidth = bitmapHeight;
                    imageHeight = bitmapWidth;
                }
                switch (scaleMode) {
                    // Mode 0 builds the size from the bitmap's shorter side. For a 1920x1080
                    // bitmap at aspect 0.5625, the width is 1080 and the height is 1080 / 0.5625 =
                    // 1920.
                    case 0:
                        if (bitmapWidth > bitmapHeight) {
                            contentHeight = bitmapHeight;
                        } else {
                            contentHeight = bitmapWidth;
                        }
                        if (aspectScale > 1) {
                            contentWidth = (int) (contentHeight * aspectScale);
                        } else {
                            contentWidth = contentHeight;
                            contentHeight = (int) (contentHeight / aspectScale);
                        }
                        break;
                    // Mode 1 keeps the whole image and pads one side: 1920x1080 at aspect 1 gives
                    // 1920x1920.
                    case 1:
                        if (imageRatio > aspectScale) {
                            contentWidth = imageWidth;
                            contentHeight = (int) (contentWidth / aspectScale);
                        } else {
                            contentHeight = imageHeight;
                            contentWidth = (int) (contentHeight * aspectScale);
                        }
                        break;
                    // Mode 2 keeps the shorter image side and crops the other: 1920x1080 at aspect
                    // 1 gives 1080x1080.
                    case 2:
                        if (imageRatio > aspectScale) {
                            contentHeight = imageHeight;
                            contentWidth = (int) (contentHeight * aspectScale);

                        } else {
                            contentWidth = imageWidth;
                            contentHeight = (int) (contentWidth / aspectScale);
                        }
                        break;
                    // An unknown mode sets the size to 0x0, so draw() keeps returning early.
                    default:
                        contentWidth = 0;
                        contentHeight = 0;
                }

                setSize(contentWidth, contentHeight);
            }
        }
        MethodBeat.o(5545);
    }

    /**
     * bitmapAspect is the bitmap aspect and viewAspect the view aspect. Example: a 1920x1080 bitmap in a
     * 1080x1080 view. Mode 1 keeps x at ±1 and sets y to ±0.5625. Mode 2 sets x to ±1.78 with y at
     * ±1, so the sides fall outside the view. Unknown modes leave the vertices unchanged.
     */
    public void updateVertices() {
        MethodBeat.i(5546);
        int w = bitmapWidth;
        int h = bitmapHeight;
        float widthRatio = 1f;
        float heightRatio = 1f;
        float bitmapAspect;
        // An odd rotation swaps width and height, so a 1920x1080 bitmap is measured as 0.5625.
        if (rotation % 2 == 0) {
            bitmapAspect = (float) w / h;
        } else {
            bitmapAspect = (float) h / w;
        }
        // Callers must make sure the view height is non-zero; draw() checks this before it calls.
        float viewAspect = (float) getViewWidth() / getViewHeight();
        switch (scaleMode) {
            case 0:
                float newVertices[] = {
                        -1.0f, -1.0f,
                        1.0f, -1.0f,
                        -1.0f, 1.0f,
                        1.0f, 1.0f,};
                setVertices(newVertices);
                break;
            case 1:
                if (bitmapAspect > viewAspect) {
                    heightRatio = viewAspect / bitmapAspect;
                } else {
                    widthRatio = bitmapAspect / viewAspect;
                }
                newVertices = new float[]{
                        -widthRatio, -heightRatio,
                        widthRatio, -heightRatio,
                        -widthRatio, heightRatio,
                        widthRatio, heightRatio};
                setVertices(newVertices);
                break;
            case 2:
                if (bitmapAspect > viewAspect) {
                    widthRatio = bitmapAspect / viewAspect;
                } else {
                    heightRatio = viewAspect / bitmapAspect;
                }
                newVertices = new float[]{
                        -widthRatio, -heightRatio,
                        widthRatio, -heightRatio,
                        -widthRatio, heightRatio,
                        widthRatio, heightRatio,};
                setVertices(newVertices);
                break;
            default:
                break;
        }
        MethodBeat.o(5546);
    }

    /** Set the scale mode used to place the content inside the view */
    public void setScaleMode(final int mode) {
        MethodBeat.i(5547);
        // The change is applied later as a posted task, and transformDirty is raised only for a
        // new mode, so the vertices are rebuilt on the next draw.
        postTask(new MainThreadTask() {
            @Override
            public void run() {
                MethodBeat.i(5652);
                if (scaleMode != mode) {
                    scaleMode = mode;
                    transformDirty = true;
                }
                MethodBeat.o(5652);
            }
        });
        MethodBeat.o(5547);
    }

    /** Set the expected aspect ratio, which may change the size of this drawer inside the view */
    public void setAspectRatio(final int width, final int height) {
        MethodBeat.i(5548);
        // A zero height is ignored, which avoids dividing by zero when the aspect is computed.
        if (height == 0) {
            MethodBeat.o(5548);
            return;
        }
        postTask(new MainThreadTask() {
            @Override
            public void run() {
                MethodBeat.i(5699);
                // The view size is zeroed so that adjustSize(0, 0) derives a fresh size; if it
                // cannot, draw() skips frames until a size is set.
                viewWidth = 0;
                viewHeight = 0;
                aspectScale = (float) width / height;
                adjustSize(0, 0);
                MethodBeat.o(5699);
            }
        });
        MethodBeat.o(5548);
    }
}
