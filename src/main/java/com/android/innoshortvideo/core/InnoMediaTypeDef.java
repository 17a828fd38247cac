/*
 * Groups the engine's enums in one holder class. Enums with an id field tie each constant to a
 * fixed number, while the others (presets, flash, player, render, session and source types) have
 * only their declaration order. ClipUtils reads id directly: OutType.GIF gives 1 and
 * VideoEncodeMode.ENC_AR_FILL gives 1. It also takes width and height from VideoReslution to build
 * a FrameSize.
 */
package com.android.innoshortvideo.core;

/**
 * Type definitions of the media core. Each coded type carries the number that the engine and the
 * saved record config use for it.
 */
public final class InnoMediaTypeDef {

    /**
     * Private, so the holder is never instantiated and only its nested enums are used.
     */
    private InnoMediaTypeDef() {
    }

    public enum AEncodeBitRate {
        BR_64K(0), BR_128K(1), BR_256K(2);

        /**
         * Fixed per constant and independent of ordinal, so reordering the constants leaves these
         * numbers unchanged.
         */
        public final int id;

        AEncodeBitRate(int id) {
            this.id = id;
        }
    }

    public enum AEncodeChannel {
        Mono(0), Stereo(1);

        public final int id;

        AEncodeChannel(int id) {
            this.id = id;
        }
    }

    public enum AEncodeSampleRate {
        SR_44K(0), SR_48K(1);

        public final int id;

        AEncodeSampleRate(int id) {
            this.id = id;
        }
    }

    public enum AEncodeType {
        ENC_AAC(0);

        public final int id;

        AEncodeType(int id) {
            this.id = id;
        }
    }

    public enum CameraType {
        COMMON(0), FU(1), MNN(2);

        public final int id;

        CameraType(int id) {
            this.id = id;
        }
    }

    /**
     * Has no ids: three resolutions each for file, pusher and album output, plus one 400x400 GIF
     * preset, told apart only by constant.
     */
    public enum EncodePresetLevel {
        PRESET_720P_FILE, PRESET_540P_FILE, PRESET_360P_FILE,
        PRESET_720P_PUSHER, PRESET_540P_PUSHER, PRESET_360P_PUSHER,
        PRESET_720P_ALBUM, PRESET_540P_ALBUM, PRESET_360P_ALBUM,
        PRESET_400_400_GIF
    }

    public enum Flash {
        OFF, ON
    }

    public enum GifEncodeType {
        ENCODING_TYPE_SIMPLE_FAST(0), ENCODING_TYPE_NORMAL(1);

        public final int id;

        GifEncodeType(int id) {
            this.id = id;
        }
    }

    public enum OutType {
        FILE(0), GIF(1), PUSH(2);

        public final int id;

        OutType(int id) {
            this.id = id;
        }
    }

    public enum PlayerType {
        MEDIA_PLAYER
    }

    public enum RenderMode {
        PRESERVE_AR_FIT, PRESERVE_AR_FILL, STRETCH
    }

    public enum SessionType {
        CAMERA_RECORD, MEDIA_EDIT, IMAGE_EDIT
    }

    public enum SourceType {
        SRC_VIDEO, SRC_ALBUM, SRC_GIF, SRC_VIDEO_ALBUM, SRC_VIDEO_ALBUM2
    }

    public enum VideoEncodeMode {
        ENC_AR_FIT(0), ENC_AR_FILL(1);

        public final int id;

        VideoEncodeMode(int id) {
            this.id = id;
        }
    }

    public enum VideoEncoder {
        HW_ENCODER(0), SW_ENCODER(1);

        public final int id;

        VideoEncoder(int id) {
            this.id = id;
        }
    }

    /** Width x height of the encoded or captured frame. */
    public enum VideoReslution {
        /**
         * Width comes first. R_360_640 is 360 wide and 640 tall (portrait), while R_960_540 and
         * R_1280_720 swap the pair for landscape frames.
         */
        R_360_640(0, 360, 640), R_540_960(1, 540, 960), R_720_1280(2, 720, 1280),
        R_960_540(3, 960, 540), R_1280_720(4, 1280, 720), R_400_400(5, 400, 400);

        public final int id;
        public final int width;
        public final int height;

        VideoReslution(int id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }
    }
}
