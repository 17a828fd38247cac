package sdk.android.innshortvideo.innimageprocess.entity;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import sdk.android.innshortvideo.innimageprocess.input.FrameRenderer;

/**
 * 纹理操作
 * Description: this is TextureEntity
 */
public class TextureEntity extends MediaClip {
    /**
     * Full-screen quad in clip space, ordered bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] VERTEX_COORDS = new float[]{
        -1, -1,
        1, -1,
        -1, 1,
        1, 1,
    };

    /**
     * Pairs with VERTEX_COORDS vertex by vertex. v is 1 at the bottom and 0 at the top, so the
     * image is flipped vertically.
     */
    private static final float[] TEXTURE_COORDS = new float[]{
        0, 1,
        1, 1,
        0, 0,
        1, 0
    };

    /**
     * texture id
     */
    private int textureId;

    /**
     * texture width
     */
    private int width;

    /**
     * texture height
     */
    private int height;

    /**
     * define of texture render
     */
    private FrameRenderer renderer;

    /**
     * output texture id
     */
    private int outputTexture;

    /**
     * media type
     */
    private int mediaType;

    /**
     * file path
     */
    private String filePath;

    /**
     * file name
     */
    private String fileName;

    /**
     * Leaves every field zero or null. Set the texture id and size before calling
     * getOutputTexture.
     */
    public TextureEntity() {
    }

    /**
     * init TextureEntity
     *
     * @param filePath  原始文件地址
     * @param fileName  原始文件名称
     * @param mediaType 原始文件类型
     */
    public TextureEntity(String filePath, String fileName, int mediaType) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.mediaType = mediaType;
    }

    /**
     * 获取文件地址
     *
     * @return file path
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置文件地址
     *
     * @param filePath file path
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 获取filename
     *
     * @return file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置filename
     *
     * @param fileName file name
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * get media type
     *
     * @return int
     */
    public int getMediaType2() {
        return mediaType;
    }

    /**
     * 设置media type
     *
     * @param mediaType media type
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 获取输出纹理, 首次调用时渲染生成
     *
     * @return output texture id
     */
    public int getOutputTexture() {
        // Renders only on the first call. Later calls return the cached id, even if the texture id
        // or size has changed since. Must run on a thread with a current GL context.
        MethodBeat.i(5826);
        if (null == renderer) {
            renderer = new FrameRenderer();
            final float[] MVP_MATRIX = new float[16];
            Matrix.setIdentityM(MVP_MATRIX, 0);
            // Four bytes per float. GL reads direct, native-order buffers, and position 0 makes it
            // read from the start.
            FloatBuffer MVP_VERTEX_BUFFER = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            MVP_VERTEX_BUFFER.put(VERTEX_COORDS).position(0);
            FloatBuffer MVP_TEXTURE_COORDS_BUFFER = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4).
                    order(ByteOrder.nativeOrder()).asFloatBuffer();
            MVP_TEXTURE_COORDS_BUFFER.put(TEXTURE_COORDS).position(0);
            outputTexture = renderer.drawToTexture(textureId, width, height,
                    MVP_VERTEX_BUFFER, MVP_TEXTURE_COORDS_BUFFER, MVP_MATRIX, FrameRenderer.TextureTarget.TEXTURE_2D);
        }
        MethodBeat.o(5826);
        return outputTexture;
    }

    /**
     * 获取纹理id
     *
     * @return 纹理id
     */
    public int getTextureId2() {
        return textureId;
    }

    /**
     * 设置纹理id
     *
     * @param textureId 纹理id
     */
    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * 获取text width
     *
     * @return width
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * 设置text width
     *
     * @param width text width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取text height
     *
     * @return height
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * 设置text height
     *
     * @param height text height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 资源回收
     */
    public void releaseTexture() {
        MethodBeat.i(5827);
        // Zeroing keeps a second call from deleting the same id again.
        if (0 != textureId) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }

        // Dropping the renderer makes the next getOutputTexture render anew. outputTexture keeps
        // its old value until then.
        if (null != renderer) {
            renderer.release();
            renderer = null;
        }
        MethodBeat.o(5827);
    }
}
