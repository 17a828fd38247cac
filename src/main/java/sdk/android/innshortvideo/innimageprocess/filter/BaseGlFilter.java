/*
 * A filter base that, once its program exists, looks up a_Position, a_TexCoord and u_Texture0, and
 * before each draw binds the extra textures in textureHandles to units 1 and up as u_Texture1,
 * u_Texture2 and so on.
 */
package sdk.android.innshortvideo.innimageprocess.filter;

import android.opengl.GLES20;

/**
 * A filter whose shader samples the input (u_Texture0) and further textures (u_Texture1 ...)
 * held in textureHandles.
 */
public abstract class BaseGlFilter extends SourceFilter {
    protected int programHandle;
    protected final int[] textureHandles;
    private final int[] textureLocations;

    protected BaseGlFilter(int textureCount) {
        // The input counts as one of textureCount, so 3 gives two extra handles, while 1, 0 or
        // less gives none.
        textureHandles = new int[Math.max(0, textureCount - 1)];
        textureLocations = new int[textureHandles.length];
    }

    @Override
    protected void onInit() {
        super.onInit();
        programHandle = programId;
        initShaderHandles();
    }

    protected void initShaderHandles() {
        positionLocation = GLES20.glGetAttribLocation(programHandle, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "a_TexCoord");
        samplerLocation = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(programHandle, "u_Texture" + (i + 1));
        }
    }

    @Override
    protected void passShaderValues() {
        for (int i = 0; i < textureHandles.length; i++) {
            // Unit 0 stays with the input, so extra texture i goes on unit i + 1, matching the
            // u_Texture(i + 1) location looked up in initShaderHandles.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[i]);
            GLES20.glUniform1i(textureLocations[i], i + 1);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
