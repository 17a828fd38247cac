package sdk.android.innshortvideo.innimageprocess.texture;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;
import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.helper.task.MainThreadTask;

/**
 * The base of every GL stage: one shader program that draws the input texture (textureIndex) as
 * a quad. Work for the GL thread either waits for the next draw (postTask) or goes to the shared
 * context's thread (runOnRenderThread and its other names).
 */
public abstract class BaseFilter {
    protected static final String VERTEX_SHADER = "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TexCoord;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_Position = a_Position;\n  v_TexCoord = a_TexCoord;\n}\n";
    protected static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "varying vec2 v_TexCoord;\n"
            + "void main() {\n  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n}\n";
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
    /** Quarter turns of the input. */
    protected int rotationIndex;
    protected boolean sizeDirty;
    protected int programId;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int samplerLocation;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer[] texCoords;
    private boolean initialized;
    private final Queue<MainThreadTask> drawTasks = new ConcurrentLinkedQueue<>();

    public BaseFilter() {
        setVertices(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        texCoords = new FloatBuffer[ROTATED_TEX_COORDS.length];
        for (int i = 0; i < ROTATED_TEX_COORDS.length; i++) {
            texCoords[i] = toBuffer(ROTATED_TEX_COORDS[i]);
        }
    }

    protected static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public int getWidth() {
        return width != 0 ? width : outWidth;
    }

    public int getHeight() {
        return height != 0 ? height : outHeight;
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

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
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
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoord");
        samplerLocation = GLES20.glGetUniformLocation(programId, "u_Texture");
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
        runDrawTasks();
        GLES20.glViewport(0, 0, getWidth(), getHeight());
        GLES20.glUseProgram(programId);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        FloatBuffer coords = texCoords[((rotationIndex % 4) + 4) % 4];
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, coords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
        GLES20.glUniform1i(samplerLocation, 0);
        passShaderValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /** Sets a subclass's own uniforms before the quad is drawn. */
    protected void passShaderValues() {
    }

    /** Initialises on first use, then draws one frame. */
    public void drawFrame() {
        if (!initialized) {
            onInit();
            initialized = true;
        }
        draw();
    }

    /** Marks the output as changed; framebuffer stages redraw only then. */
    public void markDirty() {
    }

    /** A new input frame: marks the output changed and draws it. */
    protected void updateFrame() {
        markDirty();
        drawFrame();
    }

    protected void updateTexture() {
        updateFrame();
    }

    protected void refreshOutput() {
        updateFrame();
    }

    /** Queues work to run on the GL thread at the start of the next draw; false once released. */
    public boolean postTask(MainThreadTask task) {
        return drawTasks.offer(task);
    }

    protected boolean queueTask(MainThreadTask task) {
        return postTask(task);
    }

    protected void runDrawTasks() {
        MainThreadTask task;
        while ((task = drawTasks.poll()) != null) {
            task.run();
        }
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
        drawTasks.clear();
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
