/*
 * Grades each incoming frame through a colour lookup table held in a bitmap, blending the graded
 * result with the original by an alpha factor. The table bitmap is turned into a texture in onInit
 * and stored in slot 0 of the texture handles; setBitmap only flags a change, and the upload is
 * redone on the next frame once the texture exists. Each frame copies the incoming size, timestamp
 * and texture index, then draws; passShaderValues pushes the current alpha on every draw.
 */
package sdk.android.innshortvideo.innimageprocess.filter.lookup;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import sdk.android.innshortvideo.innimageprocess.filter.BaseGlFilter;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.b.TextureUploader;

/**
 * LookupFilter
 * Description: this is LookupFilter
 */
public class LookupFilter extends BaseGlFilter {
    /**
     * 滤镜资源Bitmap
     */
    private Bitmap bitmap;

    /**
     * 是否滤镜资源改变
     */
    private boolean bitmapChanged;

    /**
     * 滤镜资源纹理
     */
    private int textureId;

    /**
     * alpha属性
     */
    private float alpha = 1.0f;
    /**
     * Uniform location of "alpha" in the linked program, looked up in initShaderHandles and used
     * by passShaderValues.
     */
    private int alphaLocation;

    /**
     * LookupFilter 构造函数
     */
    protected LookupFilter() {
        // Requests two input textures: the shader reads the frame from u_Texture0 and the lookup
        // table from u_Texture1.
        super(2);
    }

    /**
     * 设置滤镜资源
     *
     * @param bitmap 滤镜资源
     */
    protected void setBitmap(Bitmap bitmap) {
        // Null is ignored, so the previous bitmap and its texture stay in use.
        if (bitmap != null) {
            this.bitmap = bitmap;
            bitmapChanged = true;
        }
    }

    /**
     * Takes effect on the next draw because passShaderValues uploads alpha every time; 1 gives the
     * fully graded colour and 0 the original.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 释放纹理
     */
    @Override
    public void release() {
        MethodBeat.i(5949);
        super.release();
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            // Zeroing the id makes a second release skip the delete and keeps onFrameAvailable
            // from re-uploading into a deleted texture.
            textureId = 0;
        }
        MethodBeat.o(5949);
    }

    @Override
    protected void onInit() {
        MethodBeat.i(5950);
        super.onInit();
        // Builds the texture from whatever bitmap is set at init time; bitmapChanged is not
        // cleared here, so the first frame uploads the same bitmap once more.
        this.textureId = TextureUploader.createTexture(bitmap);
        textureHandles[0] = textureId;
        MethodBeat.o(5950);
    }

    @Override
    protected String getFragmentShader() {
        // Treats the table as an 8x8 grid of tiles: blue, scaled to 0..63, picks a tile and red
        // and green position within it, with a 1/1024 inset on each side. For blue 0.5, blueColor
        // is 31.5; floor 31 gives tile (7,3) and ceil 32 gives tile (0,4), and the two samples are
        // mixed by fract 0.5.
        return "#ifdef GL_ES\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "#else\n" +
                "#define highp\n" +
                "#define mediump\n" +
                "#define lowp\n" +
                "#endif\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float alpha;\n" +
                "void main(){\n" +
                "  highp vec4 texColour = texture2D(u_Texture0,v_TexCoord);\n" +
                "  highp float blueColor = texColour.b * 63.0;\n" +
                "  highp vec2 quad1;\n" +
                "  quad1.y = floor(floor(blueColor) / 8.0);\n" +
                "  quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +
                "  highp vec2 quad2;\n" +
                "  quad2.y = floor(ceil(blueColor) / 8.0);\n" +
                "  quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +
                "  highp vec2 texPos1;\n" +
                "  texPos1.x = (quad1.x * 0.125) + 0.0009765625 + ((0.125 - 0.001953125) * texColour.r);\n" +
                "  texPos1.y = (quad1.y * 0.125) + 0.0009765625 + ((0.125 - 0.001953125) * texColour.g);\n" +
                "  highp vec2 texPos2;\n" +
                "  texPos2.x = (quad2.x * 0.125) + 0.0009765625 + ((0.125 - 0.001953125) * texColour.r);\n" +
                "  texPos2.y = (quad2.y * 0.125) + 0.0009765625 + ((0.125 - 0.001953125) * texColour.g);\n" +
                "  highp vec4 newColor1 = texture2D(u_Texture1, texPos1);\n" +
                "  highp vec4 newColor2 = texture2D(u_Texture1, texPos2);\n" +
                "  highp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
                "  newColor = mix(texColour, newColor, alpha);\n" +
                "  gl_FragColor = vec4(newColor.rgb, 1.0);\n" +
                "}\n";
    }

    @Override
    public void onFrameAvailable(int textureIndex, FramebufferFilter framebufferFilter, boolean dirty, long timestamp) {
        MethodBeat.i(5951);
        // re-upload the lookup bitmap when it was replaced
        if (bitmapChanged && bitmap != null && textureId > 0) {
            bitmapChanged = false;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Uploads into the bound texture, so this must run on the thread with the filter's GL
            // context current.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        this.timestamp = timestamp;
        this.textureIndex = textureIndex;
        // Output size follows the incoming filter on every frame, so a size change upstream is
        // picked up without extra calls.
        this.setWidth(framebufferFilter.getWidth());
        this.setHeight(framebufferFilter.getHeight());
        if (dirty) {
            markDirty();
        }
        this.drawFrame();
        MethodBeat.o(5951);
    }

    @Override
    protected void initShaderHandles() {
        MethodBeat.i(5952);
        super.initShaderHandles();
        // Runs after the base setup so that programHandle refers to the linked program when it is
        // queried.
        alphaLocation = GLES20.glGetUniformLocation(programHandle, "alpha");
        MethodBeat.o(5952);
    }

    @Override
    protected void passShaderValues() {
        MethodBeat.i(5953);
        super.passShaderValues();
        GLES20.glUniform1f(alphaLocation, alpha);
        MethodBeat.o(5953);
    }
}
