package sdk.android.innshortvideo.innimageprocess.filter;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.output.FrameConsumer;

/**
 * SourceFilter
 * Description: this is SourceFilter
 */
public class SourceFilter extends FramebufferFilter implements FrameConsumer {
    /**
     * 原始FramebufferFilter
     */
    protected FramebufferFilter source = null;

    /**
     * 获取输入Filter数量
     *
     * @return int 输入Filter数量
     */
    @Override
    public int getInputCount() {
        return 0;
    }

    /**
     * 接收输入图片帧
     *
     * @param textureIndex      texture index
     * @param framebufferFilter framebufferFilter
     * @param dirty             this frame change or not
     * @param timestamp         timestamp
     */
    @Override
    public void onFrameAvailable(int textureIndex, FramebufferFilter framebufferFilter, boolean dirty, long timestamp) {
        MethodBeat.i(5908);
        // only frames from the registered source are accepted
        if (framebufferFilter != source) {
            RuntimeException e = new RuntimeException("this is not register source filter");
            // Closes the trace before throwing so its in and out calls stay paired.
            MethodBeat.o(5908);
            throw e;
        }
        // The size follows the source on every frame, so a resized source resizes this filter.
        if (this.width != framebufferFilter.getWidth()) {
            this.width = framebufferFilter.getWidth();
        }
        if (this.height != framebufferFilter.getHeight()) {
            this.height = framebufferFilter.getHeight();
        }
        if (dirty) {
            markDirty();
        }
        this.textureIndex = textureIndex;
        this.timestamp = timestamp;
        drawFrame();
        MethodBeat.o(5908);
    }

    /**
     * 注册输入纹理
     *
     * @param index  输入纹理ID
     * @param source FramebufferFilter纹理
     */
    @Override
    public void setSource(int index, FramebufferFilter source) {
        MethodBeat.i(5909);
        // Only slot 0 exists.
        if (index != 0) {
            RuntimeException e = new RuntimeException("texture indices out of range");
            MethodBeat.o(5909);
            throw e;
        }
        this.source = source;
        MethodBeat.o(5909);
    }

    /**
     * 清除注册源
     *
     * @param sourceIndex 要清除的注册索引
     */
    @Override
    public void clearSource(int sourceIndex) {
        // Other indices are ignored, since only slot 0 can ever be set.
        if (sourceIndex == 0) {
            source = null;
        }
    }
}
