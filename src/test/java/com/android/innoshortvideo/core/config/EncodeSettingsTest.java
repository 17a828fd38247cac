/*
 * Checks how an encode preset becomes the setting handed to the encoder. It covers size alignment,
 * frame rate, derived and floored bitrates and audio defaults, and how the fps and bitrate setters
 * clamp and scale.
 */
package com.android.innoshortvideo.core.config;

import static org.junit.Assert.assertEquals;

import com.android.innoshortvideo.core.InnoMediaTypeDef.EncodePresetLevel;
import com.android.innoshortvideo.core.InnoMediaTypeDef.OutType;
import com.brinotia.media.core.MediaCoreExportSetting;

import org.junit.Test;

/** Encode presets and the settings handed to the encoder. */
public class EncodeSettingsTest {

    @Test
    public void a540pFilePresetAlignsTheSizeAndDerivesTheBitrate() {
        EncodeSettings settings = new EncodeSettings(EncodePresetLevel.PRESET_540P_FILE);
        settings.setOutType(OutType.GIF);
        MediaCoreExportSetting export = settings.toExportSetting();

        // The width 540 is raised to 544, the next multiple of 16; 960 already is one. The bitrate
        // still uses 540: 540 × 960 × 25 × 0.16 = 2,073,600, reported as 2074.
        assertEquals(544, export.mVideoWidth);
        assertEquals(960, export.mVideoHeight);
        assertEquals(25f, export.mVideoFps, 0f);
        // 540 x 960 pixels x 25 fps x 0.16 bit.
        assertEquals(2074, export.mVideoBitRate);
        assertEquals(44100, export.mSampleRate);
        assertEquals(1, export.mChannelCnt);
        assertEquals(128000, export.mAudioBitRate);
        // The output type follows setOutType, but the encoder type stays 0. Compare the GIF preset
        // in the next test, which gives 1.
        assertEquals(OutType.GIF.id, export.mOutputType);
        assertEquals(0, export.mEncoderType);
    }

    @Test
    public void pusherAlbumAndGifPresetsUseTheirOwnRates() {
        assertEquals(1843, new EncodeSettings(EncodePresetLevel.PRESET_720P_PUSHER).toExportSetting().mVideoBitRate);
        assertEquals(1659, new EncodeSettings(EncodePresetLevel.PRESET_720P_ALBUM).toExportSetting().mVideoBitRate);
        MediaCoreExportSetting gif = new EncodeSettings(EncodePresetLevel.PRESET_400_400_GIF).toExportSetting();
        assertEquals(800, gif.mVideoBitRate);
        assertEquals(1, gif.mEncoderType);
        // The smallest preset is lifted to the bitrate floor.
        assertEquals(800, new EncodeSettings(EncodePresetLevel.PRESET_360P_ALBUM).toExportSetting().mVideoBitRate);
    }

    @Test
    public void fpsAndBitrateSettersClampAndScale() {
        EncodeSettings settings = new EncodeSettings(EncodePresetLevel.PRESET_540P_FILE);
        settings.setBitrate(2000);
        settings.setFps(60);
        // The 60 fps request is clamped to 30, and the 2000 bitrate is reported as 2400, which
        // equals 2000 × 30 / 25.
        assertEquals(30f, settings.toExportSetting().mVideoFps, 0f);
        assertEquals(2400, settings.toExportSetting().mVideoBitRate);
        settings.setBitrate(100);
        // Even after the same scaling, a rate of 100 stays under the floor, so it is lifted to
        // 800.
        assertEquals(800, settings.toExportSetting().mVideoBitRate);
    }
}
