/*
 * Drives the camera as the first stage of a frame chain. start opens the camera and picks a
 * preview size near the output, then posts a task that creates the external texture and starts the
 * preview; each preview callback posts a task that latches the newest image, stamps the time,
 * draws and notifies the listener. The pending status is shared between switchCamera or reopen and
 * the frame task, and is consumed by the first frame that reaches an enabled listener.
 * updateVertices combines the preview size, rotation, aspect, scale mode and mirror flag into the
 * quad, so those values take effect only when it runs again.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.listener.FrameListener;

/**
 * The camera as the first stage of a chain. The preview goes to an external texture; each preview
 * frame is drawn into this stage's framebuffer and passed on with its time (microseconds). While
 * enabled, the frame listener hears of each frame: 1 for the first after start, 2 for the first
 * after a camera switch, 0 for the others.
 */
public class VideoInput extends FramebufferFilter implements Camera.PreviewCallback {
    private static final String TAG = "VideoInput";
    private static final String OES_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES u_Texture;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n}\n";

    protected final Context context;
    private int cameraIndex;
    private final int displayRotation;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private final int[] oesTexture = new int[1];
    private int fps = 30;
    private boolean mirror;
    private int zoom;
    private int flashMode;
    private int scaleMode = 1;
    private int aspectWidth;
    private int aspectHeight;
    private final int[] region = new int[4];
    private volatile boolean enabled;
    private volatile FrameListener frameListener;
    /**
     * Starts at 1, so the first frame after construction is reported as a fresh start.
     */
    private volatile int pendingStatus = 1;
    private int previewWidth;
    private int previewHeight;

    public VideoInput(Context context, int cameraIndex, int rotation) {
        this.context = context;
        this.cameraIndex = cameraIndex;
        this.displayRotation = rotation;
        // The display rotation also sets the base rotation, which decides whether updateVertices
        // swaps the preview's width and height.
        this.rotationIndex = rotation;
        // The base stage samples an external OES texture, which is what the camera writes and what
        // OES_SHADER reads.
        this.textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected String getFragmentShader() {
        return OES_SHADER;
    }

    public void setCameraIndex(int index) {
        this.cameraIndex = index;
    }

    public void setOutputSize(int width, int height) {
        setSize(width, height);
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setMirror(boolean mirror) {
        // This does not recompute the quad; the flip shows after the next updateVertices call
        // (start, setRegion, a scale mode or an aspect ratio).
        this.mirror = mirror;
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The part of the camera frame shown (x, y, width, height in output pixels). */
    public void setRegion(int x, int y, int width, int height) {
        region[0] = x;
        region[1] = y;
        region[2] = width;
        region[3] = height;
        updateVertices();
    }

    /** The background music played with the camera; the camera input carries none. */
    public String getAudioPath() {
        return null;
    }

    /** Where that music starts, in ms. */
    public int getStartPosition() {
        return 0;
    }

    public void setScaleMode(int mode) {
        this.scaleMode = mode;
        updateVertices();
    }

    public void setScaleMode(int mode, int viewWidth, int viewHeight) {
        // The view size is stored before setScaleMode recomputes, so the new mode works on the new
        // size.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        setScaleMode(mode);
    }

    public void setAspectRatio(int width, int height) {
        this.aspectWidth = width;
        this.aspectHeight = height;
        updateVertices();
    }

    /** Places the frame in the output: 0 stretches, 1 fits inside, 2 fills. */
    private void updateVertices() {
        // An odd rotation index turns the frame a quarter, so a 1280x720 preview becomes 720x1280.
        int frameW = rotationIndex % 2 == 0 ? previewWidth : previewHeight;
        int frameH = rotationIndex % 2 == 0 ? previewHeight : previewWidth;
        // A set aspect ratio wins over the output size; a zero part falls back to the output.
        int outW = aspectWidth > 0 ? aspectWidth : getWidth();
        int outH = aspectHeight > 0 ? aspectHeight : getHeight();
        float sx = 1f;
        float sy = 1f;
        // Without a preview size or output size the quad stays at full size, as in mode 0.
        if (scaleMode != 0 && frameW > 0 && frameH > 0 && outW > 0 && outH > 0) {
            float frameAspect = (float) frameW / frameH;
            float outAspect = (float) outW / outH;
            boolean wider = frameAspect > outAspect;
            if (scaleMode == 1) {
                // Worked example: frame 720x1280 (aspect 0.5625) into a 720x720 output (aspect 1)
                // is not wider, so fit gives sx 0.5625 and sy 1, leaving bars at the sides. Fill
                // gives sx 1 and sy 1.778, cutting off the top and bottom.
                sx = wider ? 1f : frameAspect / outAspect;
                sy = wider ? outAspect / frameAspect : 1f;
            } else {
                sx = wider ? frameAspect / outAspect : 1f;
                sy = wider ? 1f : outAspect / frameAspect;
            }
        }
        // Mirroring flips only x, by swapping the left and right corners of the quad.
        float mx = mirror ? -sx : sx;
        setVertices(new float[]{-mx, -sy, mx, -sy, -mx, sy, mx, sy});
    }

    public void setZoom(int value) {
        // The value is kept even without a camera, and start applies a nonzero value once the
        // camera is open.
        this.zoom = value;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    // Out-of-range requests are clamped to 0..getMaxZoom.
                    parameters.setZoom(Math.max(0, Math.min(value, parameters.getMaxZoom())));
                    camera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "zoom: " + e);
            }
        }
    }

    /** The ordinal of InnoMediaTypeDef.Flash: 0 off, 1 on (torch while recording). */
    public void setFlashMode(int mode) {
        this.flashMode = mode;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(mode == 0 ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.w(TAG, "flash: " + e);
            }
        }
    }

    /** Opens the camera and starts its preview. */
    public void start() {
        // A second start while the camera is open does nothing.
        if (camera != null) {
            return;
        }
        try {
            // An open failure is logged and leaves no camera, so stop and switchCamera treat the
            // input as stopped.
            camera = Camera.open(cameraIndex);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + cameraIndex + " can't be opened", e);
            camera = null;
            return;
        }
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestPreviewSize(parameters.getSupportedPreviewSizes(), getWidth(), getHeight());
        // With no size list the previous preview size stays in effect for updateVertices.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            previewWidth = size.width;
            previewHeight = size.height;
        }
        parameters.setPreviewFrameRate(fps);
        camera.setParameters(parameters);
        updateVertices();
        camera.setPreviewCallback(this);
        // The task is given this local copy, so it keeps the camera that was just opened even if
        // the field changes before the task runs.
        final Camera opened = camera;
        // Creating the texture needs the GL context, so it runs as a posted task and the preview
        // starts only after that.
        postTask(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                GLES20.glGenTextures(1, oesTexture, 0);
                surfaceTexture = new SurfaceTexture(oesTexture[0]);
                textureIndex = oesTexture[0];
                try {
                    opened.setPreviewTexture(surfaceTexture);
                    opened.startPreview();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "preview can't start", e);
                }
            }
        });
        // Zoom and flash are reapplied after the main parameters are set, each reading fresh
        // parameters from the camera.
        if (zoom != 0) {
            setZoom(zoom);
        }
        if (flashMode != 0) {
            setFlashMode(flashMode);
        }
    }

    /** The supported size whose area is closest to the output's (either orientation). */
    private static Camera.Size closestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The target is clamped to at least 1x1. Worked example: for 720x1280 (921600) among
        // 1920x1080, 1280x720 and 640x480, 1280x720 matches exactly. The strict comparison keeps
        // the earlier size on a tie.
        long wanted = (long) Math.max(width, 1) * Math.max(height, 1);
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (Math.abs((long) s.width * s.height - wanted) < Math.abs((long) best.width * best.height - wanted)) {
                best = s;
            }
        }
        return best;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The time is taken when the callback fires, before posting, so queue delay does not shift
        // the frame's timestamp.
        final long timeUs = SystemClock.elapsedRealtimeNanos() / 1000L;
        postTask(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                // After stop the texture field is null, so tasks still queued draw without
                // latching an image.
                if (surfaceTexture != null) {
                    try {
                        surfaceTexture.updateTexImage();
                    } catch (RuntimeException ignored) {
                        // the preview texture has no new image yet
                    }
                }
                timestamp = timeUs;
                markDirty();
                drawFrame();
                FrameListener listener = frameListener;
                if (enabled && listener != null) {
                    // Read-and-clear lets only the first frame carry 1 or 2. While disabled, the
                    // status stays pending until a frame reaches an enabled listener.
                    int status = pendingStatus;
                    pendingStatus = 0;
                    listener.onFrame(status);
                }
            }
        });
    }

    /** Stops the preview and closes the camera. */
    public void stop() {
        if (camera != null) {
            // The callback is cleared first so no more frames are posted while the camera shuts
            // down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        final SurfaceTexture texture = surfaceTexture;
        // The field is cleared at once so queued frame tasks stop using the texture; the texture
        // itself is freed in a posted task.
        surfaceTexture = null;
        if (texture != null) {
            postTask(new ExportHelper.MainThreadTask() {
                @Override
                public void run() {
                    texture.release();
                    GLES20.glDeleteTextures(1, oesTexture, 0);
                }
            });
        }
    }

    /** Makes the next start open the camera afresh, its first frame reported as such. */
    public void reopen() {
        stop();
        pendingStatus = 1;
    }

    /** Goes to the other camera; its first frame is reported with status 2. */
    public void switchCamera() {
        boolean running = camera != null;
        stop();
        // Toggles only between indices 0 and 1; any other index goes to 0.
        cameraIndex = cameraIndex == 0 ? 1 : 0;
        pendingStatus = 2;
        // Only a camera that was running is reopened, and its first frame is reported with status
        // 2.
        if (running) {
            start();
        }
    }

    @Override
    public void release() {
        // The camera and texture are released before the base stage releases its own resources.
        stop();
        super.release();
    }
}
