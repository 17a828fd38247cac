/*
 * Draws one texture into an offscreen RGBA texture that the renderer owns. render() makes that
 * texture and its framebuffer when the size changes, uses a program per texture target compiled on
 * first use, draws a four-vertex strip whose texture coordinates pass through u_Matrix, and
 * returns the target texture. While the size stays the same, every call returns the same id and
 * overwrites its contents. renderFrame draws the whole frame through a decoder's transform, and
 * renderAt places a 2D texture on a given quad. All calls, release() included, need the GL context
 * current.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import sdk.android.innshortvideo.innimageprocess.texture.BaseFilter;

/**
 * Draws a texture (2D, or an external one from a decoder) through a transform matrix into a
 * texture of its own, which it keeps and returns; on the GL thread.
 */
public class FrameRenderer {
    public enum TextureTarget {
        OES, TEXTURE_2D
    }

    /**
     * Only the texture coordinates go through u_Matrix; positions pass through as given, so the
     * matrix moves what is sampled, not where the quad lands.
     */
    private static final String VERTEX_SHADER = "uniform mat4 u_Matrix;\n"
            + "attribute vec4 a_Position;\n"
            + "attribute vec4 a_TexCoord;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_Position = a_Position;\n  v_TexCoord = (u_Matrix * a_TexCoord).xy;\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n}\n";
    /**
     * Decoder textures need the external-image extension and a samplerExternalOES; a sampler2D
     * cannot read them.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES u_Texture0;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n}\n";
    /**
     * The corners run bottom left, bottom right, top left, top right for the triangle strip, and
     * QUAD_TEX pairs each with the matching texture corner, (0, 0) at bottom left.
     */
    private static final FloatBuffer QUAD = Quad.buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private static final FloatBuffer QUAD_TEX = Quad.buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    /**
     * One program per target, indexed by the enum's ordinal; 0 means not built yet.
     */
    private final int[] programs = new int[TextureTarget.values().length];
    private final int[] framebuffer = new int[1];
    private final int[] texture = new int[1];
    private int width;
    private int height;

    /** Gives the base stage's buffer helper a name here. */
    private static final class Quad extends BaseFilter {
        static FloatBuffer buffer(float[] values) {
            return toBuffer(values);
        }
    }

    /** Draws the texture (width x height) into this renderer's texture; returns that texture. */
    public int render(int textureId, int width, int height, FloatBuffer vertices, FloatBuffer texCoords,
                      float[] matrix, TextureTarget target) {
        prepareTarget(width, height);
        int program = program(target);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        // Black where the quad leaves the texture uncovered.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "a_Position");
        int coord = GLES20.glGetAttribLocation(program, "a_TexCoord");
        vertices.position(0);
        // Two floats per vertex, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(position);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glEnableVertexAttribArray(coord);
        // The matrix goes in as given, column-major, since OpenGL ES 2.0 requires transpose to be
        // false.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_Matrix"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The bind target has to match the program's sampler type, external for OES and 2D
        // otherwise.
        GLES20.glBindTexture(target == TextureTarget.OES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture0"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Leaves the default framebuffer bound, not whatever was bound before the call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture[0];
    }

    public int drawToTexture(int textureId, int width, int height, FloatBuffer vertices, FloatBuffer texCoords,
                             float[] matrix, TextureTarget target) {
        return render(textureId, width, height, vertices, texCoords, matrix, target);
    }

    /** A full-frame draw through the decoder's transform matrix. */
    public int renderFrame(int textureId, int width, int height, float[] matrix, TextureTarget target) {
        return render(textureId, width, height, QUAD, QUAD_TEX, matrix == null ? IDENTITY : matrix, target);
    }

    /** The 2D texture drawn whole onto a quad in GL's -1..1: bottom left, bottom right, top left, top right. */
    public int renderAt(int textureId, int width, int height, float[] quad) {
        // Each call wraps the quad in a new buffer.
        return render(textureId, width, height, Quad.buffer(quad), QUAD_TEX, IDENTITY, TextureTarget.TEXTURE_2D);
    }

    private int program(TextureTarget target) {
        int i = target.ordinal();
        // Built lazily, once per target; release() clears the slot so the next render builds it
        // again.
        if (programs[i] == 0) {
            int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = compile(GLES20.GL_FRAGMENT_SHADER, target == TextureTarget.OES ? FRAGMENT_OES : FRAGMENT_2D);
            programs[i] = GLES20.glCreateProgram();
            GLES20.glAttachShader(programs[i], vertex);
            GLES20.glAttachShader(programs[i], fragment);
            GLES20.glLinkProgram(programs[i]);
        }
        return programs[i];
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void prepareTarget(int w, int h) {
        // A same-size call reuses the target: 720x1280 twice keeps one texture, and a later
        // 1080x1920 deletes it and makes a new one, whose id then differs from the one returned
        // before.
        if (texture[0] != 0 && w == width && h == height) {
            return;
        }
        releaseTarget();
        width = w;
        height = h;
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data allocates storage without uploading pixels; render() clears it before drawing.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps and clamped wrapping keep a texture of any size, not
        // just powers of two, complete under OpenGL ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseTarget() {
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture[0] = 0;
        }
        if (framebuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            framebuffer[0] = 0;
        }
    }

    public void release() {
        // Frees the target texture, the framebuffer and both programs; a later render makes them
        // all again.
        releaseTarget();
        for (int i = 0; i < programs.length; i++) {
            if (programs[i] != 0) {
                GLES20.glDeleteProgram(programs[i]);
                programs[i] = 0;
            }
        }
    }
}
