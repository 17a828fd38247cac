/*
 * Owns an EGL display, config, context and surface for OpenGL ES 2.0 work, and routes its EGL
 * calls through one ExportHelper task thread started in the constructor. getInstance or
 * setExternalEglContext queue initEgl. restoreSurface, attachSurfaceView and recreateSurface then
 * queue tasks that replace the current surface with a 1x1 pbuffer, a SurfaceView window or a
 * SurfaceTexture-backed window, and make it current. Tasks handed to submitTask while paused or
 * without a surface wait in pendingTasks until one of those surface methods replays them. Failures
 * set integer codes that takeError reads, and release queues EGL teardown before quitting the
 * thread.
 */
package sdk.android.innshortvideo.innimageprocess.b;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.texture.BaseFilter;

public class AlbumManager {
    private ArrayList<BaseFilter> renderTargets;
    /**
     * These EGL handles start as the EGL14 NO_* sentinels and destroyEgl resets them to those
     * values; the surface methods compare against the sentinels to decide whether there is
     * anything to destroy.
     */
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    /**
     * Passed as the share context to createEglContext when initEgl runs; EGL_NO_CONTEXT gives an
     * unshared context. getEglContext may also fill it with the queue thread's current context.
     */
    private EGLContext externalEglContext;
    /**
     * Holds the SurfaceView last passed to attachSurfaceView; detachSurface compares against it by
     * reference, and restoreSurface and recreateSurface reset it to null.
     */
    private Object target;
    /**
     * Volatile because submitTask reads it on the caller's thread while tasks on the queue thread
     * write it.
     */
    private volatile EGLSurface eglSurface;
    private volatile boolean paused;
    /**
     * 0 means no error; 1 is surface creation failure, 2 eglMakeCurrent failure, 3 eglInitialize
     * failure, 4 no config, 5 context creation failure. It stays set until takeError reads it.
     */
    private volatile int errorCode;
    private ExportHelper taskThread;
    private SurfaceTextureHolder textureHolder;
    /**
     * Holds blocks deferred by submitTask. recreateSurface drains it inline on the queue thread;
     * restoreSurface and attachSurfaceView resubmit its blocks after their own surface task.
     */
    private Queue<ExportHelper.MainThreadTask> pendingTasks;

    /**
     * Read-and-clear: a second call returns 0 unless another failure was recorded in between.
     */
    public int takeError() {
        int val = this.errorCode;
        this.errorCode = 0;
        return val;
    }

    /**
     * The destroy call is queued to the task thread that does the EGL work instead of running on
     * the caller's thread; null is ignored.
     */
    public void releaseTarget(final BaseFilter value) {
        if (value != null) {
            taskThread.submit(new ExportHelper.MainThreadTask() {
                @Override
                public void run() {
                    value.destroy();
                }
            });
        }
    }

    public void flushTasks() {
        taskThread.flush();
    }

    /**
     * Unlike submitTask, a task posted while paused is dropped, not kept for later.
     */
    public void postTask(ExportHelper.MainThreadTask task) {
        if (!paused) {
            taskThread.submit(task);
        }
    }

    /**
     * flush runs first and teardown is posted after it; because postTask checks paused, teardown
     * is skipped while paused. taskThread is null afterwards, so any later call on this instance
     * that uses it throws NullPointerException.
     */
    public void release() {
        taskThread.flush();
        postTask(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                destroyEgl();
                if (textureHolder != null) {
                    textureHolder.release();
                    textureHolder = null;
                }
            }
        });
        taskThread.quit();
        taskThread = null;
    }

    /**
     * Destroys the context, unbinds it from the thread with NO_* values, then destroys the surface
     * and terminates the display. Resetting the fields to sentinels lets the later NO_SURFACE
     * checks see nothing to destroy. It runs on the queue thread, where the context is current.
     */
    private void destroyEgl() {
        if (!EGL14.eglDestroyContext(eglDisplay, eglContext)) {
            Log.e("FastImageContext", "eglDestroyContext:" + EGL14.eglGetError());
        }
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        EGL14.eglTerminate(eglDisplay);
        EGL14.eglReleaseThread();
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglConfig = null;
        if (textureHolder != null) {
            textureHolder.release();
            textureHolder = null;
        }
    }

    /**
     * Returns true when the block was parked, otherwise the result of taskThread.offer. Example:
     * right after construction, before any surface task has run, eglSurface is still
     * EGL_NO_SURFACE, so the block goes to pendingTasks until a surface method replays it.
     */
    public boolean submitTask(ExportHelper.MainThreadTask block) {
        if (paused) {
            // While paused, blocks are queued for later execution
            Log.e("FastImageContext", "fastimage context paused.");
            pendingTasks.add(block);
            return true;
        } else if (eglSurface == EGL14.EGL_NO_SURFACE) {
            pendingTasks.add(block);
            Log.e("FastImageContext", "EGLSurface is null, enqueue the execute block");
            return true;
        }

        return taskThread.offer(block);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * Must run on the queue thread once a surface exists; a failure is only logged and never
     * recorded in errorCode.
     */
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.e("FastImageContext", "make default" + EGL14.eglGetError());
        }
    }

    public AlbumManager() {
        this(-1);
    }

    /**
     * maxLen goes straight to ExportHelper; the no-argument constructor passes -1 and getInstance
     * passes 5.
     */
    public AlbumManager(int maxLen) {
        renderTargets = null;
        target = null;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglConfig = null;
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        externalEglContext = EGL14.EGL_NO_CONTEXT;
        this.taskThread = new ExportHelper("FastImage context queue", maxLen);
        this.pendingTasks = new LinkedBlockingDeque<>();
        // The queue thread starts here, but initEgl runs only through getInstance or
        // setExternalEglContext.
        taskThread.start();
        paused = false;
    }

    private static AlbumManager sharedInstance = null;
    private static Object sharedLock = new Object();

    /**
     * sharedLock keeps the creation to one instance. The first call queues initEgl and then
     * restoreSurface's pbuffer task behind it, so once both tasks run the shared context has a 1x1
     * current surface.
     */
    public static AlbumManager getInstance() {
        synchronized (sharedLock) {
            if (sharedInstance == null) {
                Log.i("FastImageContext", "create fastimage shared context.");
                sharedInstance = new AlbumManager(5);
                sharedInstance.taskThread.submit(new ExportHelper.MainThreadTask() {
                    @Override
                    public void run() {
                        sharedInstance.initEgl();
                    }
                });
                sharedInstance.restoreSurface();
            }
            return sharedInstance;
        }
    }

    /**
     * If no context is known yet, this posts a task that records the queue thread's current
     * context but returns the field as it stands. A first call can return EGL_NO_CONTEXT, and a
     * later call the recorded context.
     */
    public EGLContext getEglContext() {
        if (this.externalEglContext == EGL14.EGL_NO_CONTEXT) {
            this.postTask(new ExportHelper.MainThreadTask() {
                @Override
                public void run() {
                    externalEglContext = EGL14.eglGetCurrentContext();
                }
            });
        }
        return this.externalEglContext;
    }

    /**
     * Set before initEgl is queued, so createEglContext shares with ctx.
     */
    public void setExternalEglContext(EGLContext ctx) {
        externalEglContext = ctx;
        taskThread.submit(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                initEgl();
            }
        });
    }

    /**
     * Acts only when target is the same object that was attached. The queued task destroys the
     * window surface, then recreateSurface puts an offscreen surface in its place.
     */
    public void detachSurface(final Object target) {
        if (this.target == target) {
            taskThread.submit(new ExportHelper.MainThreadTask() {
                @Override
                public void run() {
                    if (eglSurface != EGL14.EGL_NO_SURFACE) {
                        EGL14.eglDestroySurface(eglDisplay, eglSurface);
                        eglSurface = EGL14.EGL_NO_SURFACE;
                    }
                }
            });
            recreateSurface();
        }
    }

    /**
     * Replaces the current surface with a 1x1 pbuffer and makes it current, so GL calls work
     * without a window. Creation failure sets errorCode 1 and a makeCurrent failure sets 2, each
     * returning false. ret[0] is reused for width and then height, which are only logged.
     */
    private boolean createPbufferSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);

            eglSurface = EGL14.EGL_NO_SURFACE;
        }

        int surfaceAttribs[] = {
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
        };

        try {
            eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
        } catch (IllegalArgumentException e) {
            Log.e("FastImageContext", "eglCreateWindowSurface:" + e);
            errorCode = 1;
            return false;
        }

        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e("FastImageContext", "egl create pbuffer surface failed." + EGL14.eglGetError());
            errorCode = 1;
            return false;
        }

        int ret[] = new int[2];
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, ret, 0);
        Log.i("FastImageContext", "mRenderWidth:" + ret[0]);
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, ret, 0);
        Log.i("FastImageContext", "mRenderHeight:" + ret[0]);

        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            errorCode = 2;
            Log.w("FastImageContext", "eglMakeCurrent:" + EGL14.eglGetError());
            return false;
        }
        return true;
    }


    /**
     * Follows the steps of createPbufferSurface but builds a window surface on a SurfaceTexture;
     * an eglMakeCurrent failure is only logged and still returns true.
     */
    private boolean createTextureSurface(SurfaceTexture surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }

        // The attribute list holds only its terminator.
        int surfaceAttribs[] = {EGL14.EGL_NONE};

        try {
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, surfaceAttribs, 0);
        } catch (IllegalArgumentException e) {
            Log.e("FastImageContext", "eglCreateWindowSurface:" + e);
            errorCode = 1;
            return false;
        }

        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e("FastImageContext", "egl create pbuffer surface failed." + EGL14.eglGetError());
            errorCode = 1;
            return false;
        }

        int ret[] = new int[2];
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, ret, 0);
        Log.e("FastImageContext", "mRenderWidth:" + ret[0]);
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, ret, 0);
        Log.e("FastImageContext", "mRenderHeight:" + ret[0]);

        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.w("FastImageContext", "eglMakeCurrent:" + EGL14.eglGetError());
        }
        return true;
    }

    /**
     * The queued task tries a pbuffer first, then a window surface on a fresh
     * SurfaceTextureHolder. If both fail it returns early and pendingTasks keeps its blocks. The
     * return value is errorCode as read on the calling thread when this method returns.
     */
    public boolean recreateSurface() {
        taskThread.submit(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                if (!createPbufferSurface()) {
                    Log.e("FastImageContext", "create pbuffer suface error.");
                    // Any earlier holder is released before it is replaced, so only one
                    // SurfaceTexture is held at a time.
                    if (textureHolder != null) {
                        textureHolder.release();
                        textureHolder = null;
                    }

                    textureHolder = new SurfaceTextureHolder();
                    if (!createTextureSurface(textureHolder.getSurfaceTexture())) {
                        Log.e("FastImageContext", "create surface texture surface failed.");
                        return;
                    }
                }

                // On success the deferred blocks run right here on the queue thread, with the new
                // surface current.
                if (pendingTasks != null) {
                    while (pendingTasks.size() > 0) {
                        pendingTasks.poll().run();
                    }
                }
            }
        });

        target = null;
        return errorCode == 0;
    }

    /**
     * Inlines the pbuffer steps of createPbufferSurface in a queued task, without their boolean
     * result.
     */
    public void restoreSurface() {
        taskThread.submit(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                if (eglSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(eglDisplay, eglSurface);

                    eglSurface = EGL14.EGL_NO_SURFACE;
                }

                int[] surfaceAttribs = {
                        EGL14.EGL_WIDTH, 1,
                        EGL14.EGL_HEIGHT, 1,
                        EGL14.EGL_NONE
                };

                try {
                    eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
                } catch (IllegalArgumentException e) {
                    Log.e("FastImageContext", "eglCreateWindowSurface:" + e);
                    errorCode = 1;
                    return;
                }

                if (eglSurface == EGL14.EGL_NO_SURFACE) {
                    Log.e("FastImageContext", "egl create pbuffer surface failed." + EGL14.eglGetError());
                    errorCode = 1;
                    return;
                }

                int[] ret = new int[2];

                EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, ret, 0);
                Log.i("FastImageContext", "mRenderWidth:" + ret[0]);
                EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, ret, 0);
                Log.i("FastImageContext", "mRenderHeight:" + ret[0]);

                if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    errorCode = 2;
                    Log.w("FastImageContext", "eglMakeCurrent:" + EGL14.eglGetError());
                }
            }
        });
        target = null;
        // Resubmitting from the calling thread places the deferred blocks after the surface task
        // submitted above.
        while (pendingTasks.size() > 0) {
            taskThread.submit(pendingTasks.poll());
        }
    }

    /**
     * Replaces the current surface with a window surface on the view's holder. target is set on
     * the calling thread, and the pending blocks are resubmitted after the surface task.
     */
    public void attachSurfaceView(final SurfaceView view) {
        taskThread.submit(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                if (target != null) {
                    Log.i("FastImageContext", "detach from window:" + target.getClass().getName());
                }

                if (eglSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(eglDisplay, eglSurface);
                    eglSurface = EGL14.EGL_NO_SURFACE;
                }

                int ret[] = {EGL14.EGL_NONE};
                // If creation throws, eglSurface is still EGL_NO_SURFACE from the destroy step
                // above, so the check below also returns.
                try {
                    eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, view.getHolder(), ret, 0);
                } catch (IllegalArgumentException e) {
                    Log.e("FastImageContext", "eglCreateWindowSurface:" + e);
                    errorCode = 1;
                }

                if (eglSurface == EGL14.EGL_NO_SURFACE) {
                    Log.e("FastImageContext", "egl create pbuffer surface failed." + EGL14.eglGetError());
                    errorCode = 1;
                    return;
                }

                int res[] = new int[2];

                EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, res, 0);
                Log.e("FastImageContext", "mRenderWidth:" + res[0]);
                EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, res, 0);
                Log.e("FastImageContext", "mRenderHeight:" + res[0]);

                if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    Log.w("FastImageContext", "eglMakeCurrent:" + EGL14.eglGetError());
                    errorCode = 2;
                }
            }
        });
        target = view;
        while (pendingTasks.size() > 0) {
            taskThread.submit(pendingTasks.poll());
        }
    }

    /**
     * Must run on the queue thread. Each failure sets errorCode where shown and then throws
     * RuntimeException.
     */
    private boolean initEgl() {

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed.");
        }
        // eglInitialize writes the major and minor version into indexes 0 and 1, overwriting these
        // starting values.
        int[] version = {1, 4};
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = EGL14.EGL_NO_DISPLAY;
            errorCode = 3;
            throw new RuntimeException("eglInitialize failed.");
        }

        EGL14.eglBindAPI(EGL14.EGL_OPENGL_ES_API);

        // Asks for no depth buffer and a recordable config where the API level allows it.
        eglConfig = chooseConfig(false, true);
        if (eglConfig == null) {
            errorCode = 4;
            throw new RuntimeException("choose config failed");
        }

        // Configure context for OpenGL ES 2.0.
        eglContext = createEglContext(externalEglContext);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            errorCode = 5;
            throw new RuntimeException("create egl context failed." + EGL14.eglGetError());
        }
        return true;
    }

    /**
     * Slots 0 to 9 hold the renderable type and 8-bit RGBA, and slots 10 to 16 are filled on
     * demand and then padded with EGL_NONE. Example: stencil false and record true on API 18+ set
     * slots 10 and 11 to the recordable flag and 1, so the list ends at slot 12. The stencil flag
     * adds a 16-bit depth size, not a stencil size.
     */
    private EGLConfig chooseConfig(boolean stencil, boolean record) {
        int[] configAttribs =
                {
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_RED_SIZE, 8,
                        EGL14.EGL_GREEN_SIZE, 8,
                        EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8,
                        EGL14.EGL_NONE, EGL14.EGL_NONE,
                        EGL14.EGL_NONE, EGL14.EGL_NONE,
                        EGL14.EGL_NONE, EGL14.EGL_NONE,
                        EGL14.EGL_NONE
                };
        int offset = 10;
        if (stencil) {
            configAttribs[offset++] = EGL14.EGL_DEPTH_SIZE;
            configAttribs[offset++] = 16;
        }

        if (record && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // If recording is requested, specify recordable (EGL_RECORDABLE_ANDROID).
            configAttribs[offset++] = EGLExt.EGL_RECORDABLE_ANDROID;
            configAttribs[offset++] = 1;
        }

        while (offset < configAttribs.length) {
            configAttribs[offset] = EGL14.EGL_NONE;
            ++offset;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Requests at most one config. If the call succeeds but matches none, configs[0] stays
        // null and initEgl records errorCode 4.
        if (!EGL14.eglChooseConfig(eglDisplay, configAttribs, 0,
                configs, 0,
                configs.length,
                numConfigs, 0)) {
            Log.w("FastImageContext", "unable to find RGBA8888 /  EGLConfig");
            return null;
        } else {
            return configs[0];
        }
    }

    /**
     * The attribute list is terminated by EGL_NONE; shared may be EGL_NO_CONTEXT for an unshared
     * context.
     */
    private EGLContext createEglContext(EGLContext shared) {
        int[] ctxAttrib = {
                0x3098, 2,
                EGL14.EGL_NONE
        };

        return EGL14.eglCreateContext(eglDisplay, eglConfig, shared, ctxAttrib, 0);
    }
}
