/*
 * Creates a 2D GL texture on the calling thread's current GL context, with nearest filtering and
 * edge clamping, and returns its name.
 */
package sdk.android.innshortvideo.innimageprocess.b;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Uploading texture helper.
 */
public class TextureUploader {
    public static int createTexture(Bitmap image) {
        int[] resultTex = new int[1];
        GLES20.glGenTextures(1, resultTex, 0);
        // Generate texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, resultTex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // A null bitmap allocates 320x240 RGBA storage with no data, so its contents are undefined
        // until written.
        if (image != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
        } else {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 320, 240, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }

        // A GL error is only logged; the texture name is returned either way.
        Log.i("GLImageHelper", "glGetError:" + GLES20.glGetError());

        return resultTex[0];
    }
}
