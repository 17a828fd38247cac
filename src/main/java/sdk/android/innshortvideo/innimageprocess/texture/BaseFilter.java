package sdk.android.innshortvideo.innimageprocess.texture;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;
import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.helper.task.MainThreadTask;

/**
 * The base of every GL stage: one shader program that draws the input texture (textureIndex) as
 * a quad. Work for the GL thread goes to the shared context's thread (postTask,
 * runOnRenderThread and their other names).
 */
public abstract class BaseFilter {
    protected static final String VERTEX_SHADER = "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TexCoord;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_Position = a_Position;\n  v_TexCoord = a_TexCoord;\n}\n";
    protected static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n}\n";
    /** Texture coordinates for 0, 90, 180 and 270 degrees, picked by rotationIndex. */
    private static final float[][] ROTATED_TEX_COORDS = {
            {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},
            {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f},
            {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f},
            {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}};

    protected int width;
    protected int height;
    protected int outWidth;
    protected int outHeight;
    protected int viewWidth;
    protected int viewHeight;
    /** The input texture drawn by draw(). */
    protected int textureIndex;
    /**
     * A texture a source stage draws from itself (a picture, a decoded frame); 0 when the stage
     * draws its input (textureIndex).
     */
    protected int outputTexture;
    /** An album source's fit (2 fills the output) and whether its picture is loaded. */
    protected int fitMode;
    protected boolean textureLoaded;
    /** The rotations, in degrees, that rotationIndex counts in. */
    protected static final int[] rotationSteps = {0, 90, 180, 270};
    /** A decoder stage's frame after its first pass. */
    protected int renderedTexture;
    /** The picture texture a source stage made. */
    protected int textureId;
    /** What a source stage shows: 0 none yet, 1 video, 2 picture frames. */
    protected int mediaType;
    /** A source stage has its first picture. */
    protected boolean sourceReady;
    /** Quarter turns of a source stage's picture, for its own size and vertex math. */
    protected int rotation;
    /** GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for a camera or decoder surface. */
    protected int textureTarget = GLES20.GL_TEXTURE_2D;
    /** Quarter turns of the input. */
    protected int rotationIndex;
    protected boolean sizeDirty;
    protected int programId;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int samplerLocation;
    /** The same locations under the names the album stages use. */
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureUniform;
    /** Quarter turns of an album stage's output, and whether its pictures come upside down. */
    protected int orientation;
    protected boolean flipped;
    protected FloatBuffer[] flippedTexCoords;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer[] texCoords;
    private boolean initialized;
    private boolean drawing;

    public BaseFilter() {
        setVertices(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        texCoords = new FloatBuffer[ROTATED_TEX_COORDS.length];
        flippedTexCoords = new FloatBuffer[ROTATED_TEX_COORDS.length];
        for (int i = 0; i < ROTATED_TEX_COORDS.length; i++) {
            texCoords[i] = toBuffer(ROTATED_TEX_COORDS[i]);
            float[] flippedCoords = ROTATED_TEX_COORDS[i].clone();
            for (int j = 1; j < flippedCoords.length; j += 2) {
                flippedCoords[j] = 1f - flippedCoords[j];
            }
            flippedTexCoords[i] = toBuffer(flippedCoords);
        }
    }

    protected static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The drawing size: the stage's own, else its output size, else its view size. */
    public int getWidth() {
        return width != 0 ? width : (outWidth != 0 ? outWidth : viewWidth);
    }

    public int getHeight() {
        return height != 0 ? height : (outHeight != 0 ? outHeight : viewHeight);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.outWidth = width;
        this.outHeight = height;
        this.sizeDirty = true;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public int getOutHeight() {
        return outHeight;
    }

    /** The size the stage shows its picture at: its view's, else its output size. */
    public int getViewWidth() {
        return viewWidth != 0 ? viewWidth : outWidth;
    }

    public int getViewHeight() {
        return viewHeight != 0 ? viewHeight : outHeight;
    }

    /** The quad's corners (x, y pairs: bottom left, bottom right, top left, top right). */
    public void setVertices(float[] vertices) {
        vertexBuffer = toBuffer(vertices);
    }

    protected String getVertexShader() {
        return VERTEX_SHADER;
    }

    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    /** Builds the program; runs on the GL thread before the first draw. */
    protected void onInit() {
        programId = buildProgram(getVertexShader(), getFragmentShader());
        initLocations();
    }

    /** Finds the program's attributes (a_Position, a_TexCoord) and its sampler (u_Texture0). */
    protected void initLocations() {
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoord");
        samplerLocation = GLES20.glGetUniformLocation(programId, "u_Texture0");
        positionHandle = positionLocation;
        texCoordHandle = texCoordLocation;
        textureUniform = samplerLocation;
    }

    protected static int buildProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Draws the input texture with the program into whatever framebuffer is bound. */
    protected void draw() {
        GLES20.glViewport(0, 0, getWidth(), getHeight());
        GLES20.glUseProgram(programId);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        bindDrawData();
        passShaderValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /** Hands the quad, its texture coordinates and the texture to the program. */
    protected void bindDrawData() {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        FloatBuffer coords = texCoords[((rotationIndex % 4) + 4) % 4];
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, coords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, outputTexture != 0 ? outputTexture : textureIndex);
        GLES20.glUniform1i(samplerLocation, 0);
    }

    /** Sets a subclass's own uniforms before the quad is drawn. */
    protected void passShaderValues() {
    }

    /** Initialises on first use, then draws one frame. */
    public void drawFrame() {
        if (!initialized) {
            initialized = true;
            onInit();
        }
        boolean outer = !drawing;
        drawing = true;
        try {
            draw();
        } finally {
            if (outer) {
                drawing = false;
            }
        }
    }

    /** A source stage decodes and draws its next frame (on the GL thread). */
    protected void startDecoding() {
        drawFrame();
    }

    /** Marks the output as changed; framebuffer stages redraw only then. */
    public void markDirty() {
    }

    /** A new input frame: marks the output changed and draws it (inside a draw, only marks it). */
    protected void updateFrame() {
        markDirty();
        if (!drawing) {
            drawFrame();
        }
    }

    protected void updateTexture() {
        updateFrame();
    }

    protected void refreshOutput() {
        updateFrame();
    }

    protected void requestRender() {
        updateFrame();
    }

    protected void requestDraw() {
        updateFrame();
    }

    /** Draws the stage's current frame. */
    protected void render() {
        drawFrame();
    }

    /** Sets the stage's own drawing size and marks it for new vertices. */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        this.sizeDirty = true;
    }

    /** Sets the stage's own drawing size. */
    protected void setSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Runs the work on the GL thread; false when the context refused it. */
    public boolean postTask(final MainThreadTask task) {
        if (task instanceof ExportHelper.MainThreadTask) {
            return runOnRenderThread((ExportHelper.MainThreadTask) task);
        }
        return runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    protected boolean queueTask(MainThreadTask task) {
        return postTask(task);
    }

    /** Runs the task on the shared GL context's thread; false when it was refused. */
    public boolean runOnRenderThread(ExportHelper.MainThreadTask task) {
        return AlbumManager.getInstance().submitTask(task);
    }

    public boolean runOnMainThread(ExportHelper.MainThreadTask task) {
        return runOnRenderThread(task);
    }

    public boolean postOnMainThread(ExportHelper.MainThreadTask task) {
        return runOnRenderThread(task);
    }

    public boolean runTask(ExportHelper.MainThreadTask task) {
        return runOnRenderThread(task);
    }

    public boolean tryRunTask(ExportHelper.MainThreadTask task) {
        return runOnRenderThread(task);
    }

    /** Frees the program; the stage can be drawn again after a new init. */
    public void release() {
        if (initialized) {
            GLES20.glDeleteProgram(programId);
            initialized = false;
        }
    }

    /** Called by the GL context when it drops this stage. */
    public void destroy() {
        release();
    }
}
