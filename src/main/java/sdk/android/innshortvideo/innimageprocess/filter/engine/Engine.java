/*
 * Wraps one native rendering engine instance, addressed by the opaque handle that nCreate returns,
 * behind synchronized Java methods. The constructor loads the native libraries and creates the
 * handle; callers then drive it with initialize, setters for effects, materials, timestamps, face
 * data and location rectangles, and rendering calls such as runRenderer and renderToTexture. Every
 * public method first checks that the handle is positive and otherwise returns without touching
 * native code: -1 for int results, false for booleans, nothing for void. release frees the handle
 * and zeroes it, so any later call, including finalize, becomes a no-op.
 */
package sdk.android.innshortvideo.innimageprocess.filter.engine;

import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Engine
 * Description: this is Engine
 */
public class Engine {

    /**
     * Opaque native context from nCreate and the first argument of every native call; a value of
     * zero or below means "no engine", and release resets it to 0.
     */
    private long nativeHandle;

    /**
     * Engine construction
     */
    public Engine() {
        MethodBeat.i(5917);
        // Libraries must be loaded before the first native call; if loading failed and was only
        // logged, nCreate has no native binding and throws UnsatisfiedLinkError here.
        loadLibraries();
        nativeHandle = nCreate();
        MethodBeat.o(5917);
    }

    /**
     * Load Libraries(加载引擎动态库)
     */
    public static void loadLibraries() {
        MethodBeat.i(5918);
        // Loads c++_shared before the engine library, which may depend on it; the order matters
        // when both are loaded.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("alita-engine");
        } catch (Throwable e) {
            // Any Throwable, including UnsatisfiedLinkError, is swallowed and only logged, so a
            // failure surfaces later when a native method is first called.
            Log.e("alita", "load engine library failed");
        }
        MethodBeat.o(5918);
    }

    /**
     * destruction finalize
     */
    @Override
    public synchronized void finalize() {
        MethodBeat.i(5919);
        // Skips native cleanup when release has already zeroed the handle, so the native context
        // is never freed twice through release followed by finalization.
        if (nativeHandle <= 0) {
            MethodBeat.o(5919);
            return;
        }
        nFinalize(nativeHandle);
        MethodBeat.o(5919);
    }

    /**
     * initialize
     */
    public synchronized void initialize() {
        MethodBeat.i(5920);
        // Every guard exits via MethodBeat.o before returning, keeping each i/o pair balanced; a
        // new early return must do the same.
        if (nativeHandle <= 0) {
            MethodBeat.o(5920);
            return;
        }
        nInitialize(nativeHandle);
        MethodBeat.o(5920);
    }

    /**
     * release
     */
    public synchronized void release() {
        MethodBeat.i(5921);
        if (nativeHandle <= 0) {
            MethodBeat.o(5921);
            return;
        }
        // Frees the native context, then zeroes the handle so every later call takes the
        // early-return path instead of using a freed context.
        nRelease(nativeHandle);
        nativeHandle = 0;
        MethodBeat.o(5921);
    }

    /**
     * runRenderer
     *
     * @return int
     */
    public synchronized int runRenderer() {
        MethodBeat.i(5922);
        // Because all public methods synchronize on this instance, this check and the native call
        // cannot interleave with a concurrent release.
        if (nativeHandle <= 0) {
            MethodBeat.o(5922);
            // -1 is the Java-side result for a missing engine; other values come straight from
            // native code.
            return -1;
        }
        int result = nRunRenderer(nativeHandle);
        MethodBeat.o(5922);
        return result;
    }

    /**
     * renderToTexture
     *
     * @param texSrc        texSrc
     * @param texDst        texDst
     * @param width         width
     * @param height        height
     * @param inBackOrFront inBackOrFront
     * @return int
     */
    public synchronized int renderToTexture(int texSrc, int texDst, int width, int height, float inBackOrFront) {
        MethodBeat.i(5923);
        if (nativeHandle <= 0) {
            MethodBeat.o(5923);
            return -1;
        }
        // Source and destination are texture ids passed through unchanged, so they must belong to
        // the GL context current on the calling thread; inBackOrFront is forwarded as given.
        int result = nRenderToTexture(nativeHandle, texSrc, texDst, width, height, inBackOrFront);
        MethodBeat.o(5923);
        return result;
    }

    /**
     * setSmoothDegree
     *
     * @param degree degree
     */
    public synchronized void setSmoothDegree(float degree) {
        MethodBeat.i(5924);
        if (nativeHandle <= 0) {
            MethodBeat.o(5924);
            return;
        }
        // Degree values are forwarded without range checks; any clamping is up to native code.
        nSetSmoothDegree(nativeHandle, degree);
        MethodBeat.o(5924);
    }

    /**
     * setSharpenDegree
     *
     * @param degree degree
     */
    public synchronized void setSharpenDegree(float degree) {
        MethodBeat.i(5925);
        if (nativeHandle <= 0) {
            MethodBeat.o(5925);
            return;
        }
        nSetSharpenDegree(nativeHandle, degree);
        MethodBeat.o(5925);
    }

    /**
     * addEffectType
     *
     * @param type type
     */
    public synchronized void addEffectType(int type) {
        MethodBeat.i(5926);
        if (nativeHandle <= 0) {
            MethodBeat.o(5926);
            return;
        }
        // Each call adds one type; clearEffectType removes all of them, so replacing the set takes
        // a clear followed by adds.
        nAddEffectType(nativeHandle, type);
        MethodBeat.o(5926);
    }

    /**
     * clearEffectType
     */
    public synchronized void clearEffectType() {
        MethodBeat.i(5927);
        if (nativeHandle <= 0) {
            MethodBeat.o(5927);
            return;
        }
        nClearEffectType(nativeHandle);
        MethodBeat.o(5927);
    }

    /**
     * restartFilter
     */
    public synchronized void restartFilter() {
        MethodBeat.i(5928);
        if (nativeHandle <= 0) {
            MethodBeat.o(5928);
            return;
        }
        // Forwarded as a single native call with no Java-side state change.
        nRestartFilter(nativeHandle);
        MethodBeat.o(5928);
    }

    /**
     * addMaterialPath
     *
     * @param path path
     * @param type type
     */
    public synchronized void addMaterialPath(String path, int type) {
        MethodBeat.i(5929);
        if (nativeHandle <= 0) {
            MethodBeat.o(5929);
            return;
        }
        // type is passed to the native parameter named magic, unchanged.
        nAddMaterialPath(nativeHandle, path, type);
        MethodBeat.o(5929);
    }

    /**
     * clearMaterialPath
     */
    public synchronized void clearMaterialPath() {
        MethodBeat.i(5930);
        if (nativeHandle <= 0) {
            MethodBeat.o(5930);
            return;
        }
        nClearMaterialPath(nativeHandle);
        MethodBeat.o(5930);
    }

    /**
     * setTimeStamps
     *
     * @param timestampNs timestampNs
     */
    public synchronized void setTimeStamps(long[] timestampNs) {
        MethodBeat.i(5931);
        if (nativeHandle <= 0) {
            MethodBeat.o(5931);
            return;
        }
        // The array reference is handed to native code as is; null and empty arrays are not
        // filtered here.
        nSetTimeStamps(nativeHandle, timestampNs);
        MethodBeat.o(5931);
    }

    /**
     * updateFrameDelta
     *
     * @param delta delta
     */
    public synchronized void updateFrameDelta(float delta) {
        MethodBeat.i(5932);
        if (nativeHandle <= 0) {
            MethodBeat.o(5932);
            return;
        }
        // Frame delta is forwarded unchanged; no Java-side accumulation is kept.
        nUpdateFrameDelta(nativeHandle, delta);
        MethodBeat.o(5932);
    }

    /**
     * update face info
     * @param nFaceNum   nFaceNum
     * @param nWidth     nWidth
     * @param nHeight    nHeight
     * @param pf4Rect    pf4Rect
     * @param pf15Pose   pf15Pose
     * @param uFlag      uFlag
     */
    public synchronized void updateFaceInfo(int nFaceNum,
                                            int nWidth,
                                            int nHeight,
                                            float[] pf4Rect,
                                            float[] pf15Pose,
                                            int uFlag) {
        MethodBeat.i(5933);
        if (nativeHandle <= 0) {
            MethodBeat.o(5933);
            return;
        }
        // Face count, frame size, rectangle and pose arrays are forwarded together; their lengths
        // are not checked against nFaceNum on the Java side.
        nUpdateFaceInfo(nativeHandle, nFaceNum, nWidth, nHeight, pf4Rect, pf15Pose, uFlag);
        MethodBeat.o(5933);
    }

    /**
     * needFaceDetection
     *
     * @return Boolean
     */
    public synchronized boolean needFaceDetection() {
        MethodBeat.i(5934);
        if (nativeHandle <= 0) {
            MethodBeat.o(5934);
            // With no engine, reports that no face detection is needed, so callers skip detection
            // instead of failing.
            return false;
        }
        boolean result = nNeedFaceDetection(nativeHandle);
        MethodBeat.o(5934);
        return result;
    }

    /**
     * addCenterIndex
     *
     * @param index index
     */
    public synchronized void addCenterIndex(int index) {
        MethodBeat.i(5935);
        if (nativeHandle <= 0) {
            MethodBeat.o(5935);
            return;
        }
        // Like addReferencesIndex and setLocateMethod, this only forwards an int; the engine holds
        // the resulting state.
        nAddCenterIndex(nativeHandle, index);
        MethodBeat.o(5935);
    }

    /**
     * addReferencesIndex
     *
     * @param index index
     */
    public synchronized void addReferencesIndex(int index) {
        MethodBeat.i(5936);
        if (nativeHandle <= 0) {
            MethodBeat.o(5936);
            return;
        }
        nAddReferencesIndex(nativeHandle, index);
        MethodBeat.o(5936);
    }

    /**
     * setLocateMethod
     *
     * @param index index
     */
    public synchronized void setLocateMethod(int index) {
        MethodBeat.i(5937);
        if (nativeHandle <= 0) {
            MethodBeat.o(5937);
            return;
        }
        nSetLocateMethod(nativeHandle, index);
        MethodBeat.o(5937);
    }

    /**
     * setMaterialRect
     *
     * @param fixOrientation fixOrientation
     * @param materialWidth  materialWidth
     * @param materialHeight materialHeight
     * @param inputTextureWidth inputTextureWidth
     */
    public synchronized void setMaterialRect(int fixOrientation, int materialWidth, int materialHeight,int inputTextureWidth) {
        MethodBeat.i(5938);
        if (nativeHandle <= 0) {
            MethodBeat.o(5938);
            return;
        }
        // All four ints are forwarded in the same order as declared.
        nSetMaterialRect(nativeHandle, fixOrientation, materialWidth, materialHeight,inputTextureWidth);
        MethodBeat.o(5938);
    }

    /**
     * @param index        index
     * @param texture      texture
     * @param type         type
     * @param width        width
     * @param height       height
     * @param blendingMode blendingMode
     * @param offset       offset
     */
    public synchronized void addMaterialTexture(int index, int texture, int type, int width, int height, float blendingMode, float offset) {
        MethodBeat.i(5939);
        if (nativeHandle <= 0) {
            MethodBeat.o(5939);
            return;
        }
        // Maps this method's index, texture and type onto the native parameters named type,
        // texture and textureId, in that order, followed by width, height, blendingMode and
        // offset.
        nAddMaterialTexture(nativeHandle, index, texture, type, width, height, blendingMode, offset);
        MethodBeat.o(5939);
    }

    /**
     * addMaterialTextureSimple
     *
     * @param type         type
     * @param texture      texture
     * @param textureId    textureId
     * @param width        width
     * @param height       height
     * @param blendingMode blend Mode
     */
    public synchronized void addMaterialTextureSimple(int type, int texture, int textureId, int width, int height, float blendingMode) {
        MethodBeat.i(5940);
        // Forwards its arguments in order to addMaterialTexture with offset 0, so type fills that
        // method's index slot and textureId its type slot; synchronized is reentrant, so the
        // nested call takes the same monitor again without blocking.
        addMaterialTexture(type, texture, textureId, width, height, blendingMode, 0);
        MethodBeat.o(5940);
    }

    /**
     * addMaterialTextureById
     *
     * @param type    type
     * @param texture texture
     */
    public synchronized void addMaterialTextureById(int type, int texture) {
        MethodBeat.i(5941);
        if (nativeHandle <= 0) {
            MethodBeat.o(5941);
            return;
        }
        // Fills the remaining native arguments with zero: textureId, width, height, blendingMode
        // and offset all become 0.
        nAddMaterialTexture(nativeHandle, type, texture, 0, 0, 0, 0, 0);
        MethodBeat.o(5941);
    }

    /**
     * clearMaterialTexture
     */
    public synchronized void clearMaterialTexture() {
        MethodBeat.i(5942);
        if (nativeHandle <= 0) {
            MethodBeat.o(5942);
            return;
        }
        // Pairs with addMaterialTexture, addMaterialTextureSimple and addMaterialTextureById,
        // removing what they added in one native call.
        nClearMaterialTexture(nativeHandle);
        MethodBeat.o(5942);
    }

    /**
     * Parsing JSONPath
     *
     * @param jsonPath JSON Path
     */
    public synchronized void parseJsonPath(String jsonPath) {
        MethodBeat.i(5943);
        if (nativeHandle <= 0) {
            MethodBeat.o(5943);
            return;
        }
        // Only the path string is passed; reading and parsing the file happen in native code.
        nParsingJSONPath(nativeHandle, jsonPath);
        MethodBeat.o(5943);
    }

    /**
     * clear clearLocationRect Effect
     */
    public synchronized void clearLocationRect() {
        MethodBeat.i(5944);
        if (nativeHandle <= 0) {
            MethodBeat.o(5944);
            return;
        }
        // Pairs with addLocationRect; the points array there is forwarded unchanged along with its
        // index.
        nClearLocationRect(nativeHandle);
        MethodBeat.o(5944);
    }

    /**
     * add Rectangle
     *
     * @param index    index
     * @param points   points
     */
    public synchronized void addLocationRect(int index, float[] points) {
        MethodBeat.i(5945);
        if (nativeHandle <= 0) {
            MethodBeat.o(5945);
            return;
        }
        nAddLocationRect(nativeHandle, index, points);
        MethodBeat.o(5945);
    }

    /**
     * Each native method below, except nCreate, takes the handle as its first argument; nCreate's
     * return value becomes nativeHandle.
     */
    private native long nCreate();

    private native void nFinalize(long nctx);

    private native void nInitialize(long nctx);

    private native void nRelease(long nctx);

    private native int nRunRenderer(long nctx);

    private native int nRenderToTexture(long nctx, int texSrc, int texDst, int width, int height, float inBackOrFront);

    private native void nSetSmoothDegree(long nctx, float degree);

    private native void nSetSharpenDegree(long nctx, float degree);

    private native void nAddEffectType(long nctx, int type);

    private native void nClearEffectType(long nctx);

    private native void nRestartFilter(long nctx);

    private native void nAddMaterialPath(long nctx, String path, int magic);

    private native void nClearMaterialPath(long nctx);

    private native void nSetTimeStamps(long nctx, long[] timestampNs);

    private native void nUpdateFrameDelta(long nctx, float timediff);

    private native void nUpdateFaceInfo(long nctx,
                                        int nFaceNum,
                                        int nWidth,
                                        int nHeight,
                                        float[] pf4Rect,
                                        float[] pf15Pose,
                                        int uFlag);

    private native boolean nNeedFaceDetection(long nctx);

    private native void nAddCenterIndex(long nctx, int index);

    private native void nAddReferencesIndex(long nctx, int index);

    private native void nSetLocateMethod(long nctx, int method);

    private native void nSetMaterialRect(long nctx, int fixOrientation, int width, int height,int inputTextureWidth);

    /**
     * The native parameter order is type, texture, textureId, width, height, blendingMode, offset;
     * the Java wrappers above fill these slots positionally.
     */
    private native void nAddMaterialTexture(long nctx, int type, int texture, int textureId, int width, int height, float blendingMode, float offset);

    private native void nClearMaterialTexture(long nctx);

    private native void nParsingJSONPath(long nctx, String jsonPath);

    private native void nClearLocationRect(long nctx);

    private native void nAddLocationRect(long nctx, int index, float[] points);

    private native void nSetResourceFolder(long nctx, String folder);
}
