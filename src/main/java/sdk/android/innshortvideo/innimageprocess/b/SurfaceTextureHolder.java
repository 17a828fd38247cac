/*
 * Creates one GL texture name, binds it as an external OES texture and wraps it in a
 * SurfaceTexture, which getSurfaceTexture exposes until release frees both.
 */
package sdk.android.innshortvideo.innimageprocess.b;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/** An external (OES) texture with its SurfaceTexture: a window for a context without a view. */
public class SurfaceTextureHolder {
    private final int[] texture = new int[1];
    private SurfaceTexture surfaceTexture;

    public SurfaceTextureHolder() {
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        surfaceTexture = new SurfaceTexture(texture[0]);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Nulling the field makes a second release do nothing, so the texture is deleted only once.
     */
    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            GLES20.glDeleteTextures(1, texture, 0);
        }
    }
}
