/*
 * Builds the encoding parameters for an export or push from a preset level, then converts them
 * into a MediaCoreExportSetting for the media core. Both constructors run applyPreset, which picks
 * audio, resolution, fps, gop, encoder and aspect mode per preset, rounds width and height up to
 * multiples of 16, fixes AAC audio, audio off and file output, and derives the video bitrate from
 * frame size and fps. Setters then adjust single values, several clamping to a range or rescaling
 * the bitrate. toExportSetting copies whatever state exists when it is called and maps enums to
 * the integer codes the core expects.
 */
package com.android.innoshortvideo.core.config;

import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeBitRate;
import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeChannel;
import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeSampleRate;
import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeType;
import com.android.innoshortvideo.core.InnoMediaTypeDef.EncodePresetLevel;
import com.android.innoshortvideo.core.InnoMediaTypeDef.GifEncodeType;
import com.android.innoshortvideo.core.InnoMediaTypeDef.OutType;
import com.android.innoshortvideo.core.InnoMediaTypeDef.VideoEncodeMode;
import com.android.innoshortvideo.core.InnoMediaTypeDef.VideoEncoder;
import com.android.innoshortvideo.core.InnoMediaTypeDef.VideoReslution;
import com.brinotia.media.core.MediaCoreExportSetting;

/**
 * 编码参数
 */
public class EncodeSettings {
    public VideoReslution videoResolution;
    protected AEncodeSampleRate audioSampleRate;
    protected AEncodeChannel audioChannel;
    protected AEncodeType audioEncodeType;
    protected AEncodeBitRate audioBitRate;
    protected OutType outType;
    protected VideoEncoder videoEncoder;
    protected String outputPath;
    protected int width, height;
    /**
     * The initializers for fps, gop and the audio fields are overwritten by applyPreset in every
     * constructor; videoBitrate keeps its 800 only under the GIF preset, which skips the bitrate
     * step.
     */
    protected float fps = 30;
    protected int videoBitrate = 800; //视频比特率范围 800 - 20000 kbps
    /**
     * Only setGop keeps gop within 0..10; presets set 2 for file and pusher levels and 1 for album
     * and GIF levels.
     */
    protected int gop = 3; //0-10
    protected GifEncodeType gifEncodeType = GifEncodeType.ENCODING_TYPE_SIMPLE_FAST;
    protected int sampleBits = 16;
    protected boolean audioEnabled = false;
    protected VideoEncodeMode encodeMode = VideoEncodeMode.ENC_AR_FIT;
    private String tag = null;

    /**
     * The no-argument form is the same as passing PRESET_540P_FILE.
     */
    public EncodeSettings() {
        applyPreset(EncodePresetLevel.PRESET_540P_FILE);
    }

    public EncodeSettings(EncodePresetLevel level) {
        applyPreset(level);
    }

    /**
     * A null level throws NullPointerException at the enum switch. Presets differ mainly in audio
     * bitrate, resolution, fps and gop; only the GIF preset uses fill mode and the software
     * encoder, and the default branch repeats the 540p file values.
     */
    private void applyPreset(EncodePresetLevel level) {
        // Only the three pusher presets clear this, which selects the pusher bitrate formula
        // below.
        boolean fileEncode = true;

        switch (level) {
            case PRESET_720P_FILE:
                this.audioBitRate = AEncodeBitRate.BR_256K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_720_1280;
                this.fps = 30;
                this.gop = 2;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                break;
            case PRESET_540P_FILE:
                this.audioBitRate = AEncodeBitRate.BR_128K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_540_960;
                this.fps = 25;
                this.gop = 2;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                break;
            case PRESET_360P_FILE:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_360_640;
                this.fps = 15;
                this.gop = 2;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                break;
            case PRESET_720P_PUSHER:
                this.audioBitRate = AEncodeBitRate.BR_128K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_720_1280;
                this.fps = 20;
                this.gop = 2;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                fileEncode = false;
                break;
            case PRESET_540P_PUSHER:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_540_960;
                this.fps = 20;
                this.gop = 2;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                fileEncode = false;
                break;
            case PRESET_360P_PUSHER:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_360_640;
                this.fps = 15;
                this.gop = 2;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                fileEncode = false;
                break;
            case PRESET_720P_ALBUM:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_720_1280;
                this.fps = 15;
                this.gop = 1;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                break;
            case PRESET_540P_ALBUM:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_540_960;
                this.fps = 15;
                this.gop = 1;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                break;
            case PRESET_360P_ALBUM:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_360_640;
                this.fps = 15;
                this.gop = 1;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                break;
            case PRESET_400_400_GIF:
                this.audioBitRate = AEncodeBitRate.BR_64K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_400_400;
                this.fps = 10;
                this.gop = 1;
                this.encodeMode = VideoEncodeMode.ENC_AR_FILL;
                this.videoEncoder = VideoEncoder.SW_ENCODER;
                break;
            default:
                this.audioBitRate = AEncodeBitRate.BR_128K;
                this.sampleBits = 16;
                this.audioSampleRate = AEncodeSampleRate.SR_44K;
                this.audioChannel = AEncodeChannel.Mono;
                this.videoResolution = VideoReslution.R_540_960;
                this.fps = 25;
                this.gop = 2;
                this.encodeMode = VideoEncodeMode.ENC_AR_FIT;
                this.videoEncoder = VideoEncoder.HW_ENCODER;
                break;
        }
        // Each side is rounded up to a multiple of 16: a 540 side is 33.75 blocks, ceil gives 34,
        // so 544; 360 becomes 368; 400, 640, 720, 960 and 1280 are already multiples and stay as
        // they are.
        FrameSize size = ClipUtils.getFrameSize(this.videoResolution);
        this.width = (int) (Math.ceil(size.getWidth() / 16f) * 16);
        this.height = (int) (Math.ceil(size.getHeight() / 16f) * 16);

        // 以下为固定参数，不暴露给参数设置
        this.audioEncodeType = AEncodeType.ENC_AAC;
        this.audioEnabled = false; // 默认不编码音频
        this.outType = OutType.FILE;

        // For every level except GIF the bitrate is derived from the unaligned frame size and the
        // preset fps: album levels use the album formula, pusher levels the pusher formula, and
        // the other file levels and the default use the file formula.
        if (level != EncodePresetLevel.PRESET_400_400_GIF) {
            FrameSize realSize = ClipUtils.getFrameSize(this.videoResolution);

            if (fileEncode) {
                if (EncodePresetLevel.PRESET_720P_ALBUM != level
                        && EncodePresetLevel.PRESET_540P_ALBUM != level
                        && EncodePresetLevel.PRESET_360P_ALBUM != level) {
                    this.videoBitrate = ClipUtils.getFileBitrate(realSize, fps);
                } else {
                    this.videoBitrate = ClipUtils.getAlbumBitrate(realSize, fps);
                }
            } else {
                this.videoBitrate = ClipUtils.getPusherBitrate(realSize, fps);
            }
        }
    }

    /**
     * 转换成精简参数对象
     */
    public MediaCoreExportSetting toExportSetting() {
        // Each call fills a new setting object from the current field values, so later setter
        // calls do not change a setting that was already returned.
        MediaCoreExportSetting setting = new MediaCoreExportSetting();
        //audio
        setting.mSampleBits = this.sampleBits;
        setting.mSampleRate = ClipUtils.getSampleRate(this.audioSampleRate);
        setting.mChannelCnt = ClipUtils.getChannelCount(this.audioChannel);
        setting.mAudioBitRate = ClipUtils.getAudioBitRate(this.audioBitRate);
        //gif
        setting.mGifEncodeType = ClipUtils.getGifEncodeType(this.gifEncodeType);
        //video
        setting.mVideoWidth = this.width;
        setting.mVideoHeight = this.height;
        setting.mVideoFps = this.fps;
        setting.mVideoBitRate = this.videoBitrate;
        setting.mGop = this.gop;
        //OutPut
        if (this.outType != null)
            setting.mOutputType = ClipUtils.getOutputType(this.outType);
        else
            setting.mOutputType = 0;
        //VideoEncodeType
        if (videoEncoder == VideoEncoder.HW_ENCODER) {
            setting.mEncoderType = 0;
        } else
            setting.mEncoderType = 1;

        setting.mEncodeMode = ClipUtils.getEncodeMode(this.encodeMode);

        return setting;
    }

    /***
     * 设置帧率，并按帧率比例调整视频码率
     *
     * @param fps
     */
    public void setFps(float fps) {
        // The old fps is kept so the bitrate can be scaled by new/old. From the 540p file preset
        // at 25 fps, setFps(50) clamps to 30 and multiplies the bitrate by 1.2, and setFps(5)
        // clamps to 10 and scales it by 0.4; the result is truncated to int.
        float defaultFps = this.fps;
        // 10-30
        if (fps < 10.0f)
            this.fps = 10.0f;
        else if (fps > 30.0f)
            this.fps = 30.0f;
        else
            this.fps = fps;
        // Scaling is skipped when either value is not positive, which also avoids dividing by a
        // zero fps.
        if (defaultFps > 0 && videoBitrate > 0) {
            videoBitrate = (int) (this.fps / defaultFps * videoBitrate);
        }
    }

    /***
     * 设置视频码率
     */
    public void setBitrate(int bitrate) {
        // 800-20000
        if (bitrate < 800)
            this.videoBitrate = 800;
        else if (bitrate > 20000)
            this.videoBitrate = 20000;
        else
            this.videoBitrate = bitrate;
    }


    /***
     * 硬编码的GOP大小，范围0-10
     *
     * @param gop
     */
    public void setGop(int gop) {
        // 0-10
        if (gop < 0)
            this.gop = 0;
        else if (gop > 10)
            this.gop = 10;
        else
            this.gop = gop;
    }

    /***
     * 设置输出分辨的宽，按16对齐，并重新计算视频码率
     *
     * @param width
     */
    public void setWidth(int width) {
        // For example, setWidth(500) stores 512: 500/16 is 31.25, and ceil gives 32 blocks.
        this.width = (int) (Math.ceil(width / 16f) * 16);
        // The bitrate is recomputed from the width argument as passed, the stored height and fps,
        // which replaces any value from setBitrate or setFps; call setBitrate after resizing to
        // keep a chosen rate.
        videoBitrate = ClipUtils.getBitrate(new FrameSize(width, this.height), fps);
    }

    /***
     * 获取按16对齐的输出宽
     *
     * @return
     */
    public float getWidth() {
        // The stored width is already aligned by applyPreset and setWidth, so this normally
        // returns it unchanged, widened to float.
        return (int) (Math.ceil(width / 16f) * 16);
    }

    /***
     * 设置输出分辨的高，按16对齐，并重新计算视频码率
     *
     * @param height
     */
    public void setHeight(int height) {
        // Uses the same rounding as setWidth, so 1000 becomes 1008.
        this.height = (int) (Math.ceil(height / 16f) * 16);
        // As in setWidth, the bitrate is recomputed from the height argument and the stored width,
        // overriding earlier bitrate settings.
        videoBitrate = ClipUtils.getBitrate(new FrameSize(this.width, height), fps);
    }

    /***
     * 获取按16对齐的输出高
     *
     * @return
     */
    public float getHeight() {
        return (int) (Math.ceil(height / 16f) * 16);
    }

    public void setVideoEncoder(VideoEncoder encoder) {
        this.videoEncoder = encoder;
    }

    /**
     * Returns the channel count mapped by ClipUtils, the same number toExportSetting sends as
     * mChannelCnt.
     */
    public int getAudioChannel() {
        return ClipUtils.getChannelCount(audioChannel);
    }

    public int getAudioSampleRate() {
        return ClipUtils.getSampleRate(audioSampleRate);
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setOutType(OutType outType) {
        this.outType = outType;
    }

    public OutType getOutType() {
        return outType;
    }

    public void setEncodeMode(VideoEncodeMode mode) {
        encodeMode = mode;
    }

    public VideoEncodeMode getEncodeMode() {
        return encodeMode;
    }
}
