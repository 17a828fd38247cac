package com.norvarel.ponycamera;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The device's H.264 codec under Robolectric (registered in robolectric.properties). Robolectric's
 * codec passes input to output; like a device decoder this one also renders to its output
 * surface: a buffer released with render=true posts a frame there, so a SurfaceTexture behind it
 * hears onFrameAvailable.
 */
@Implements(MediaCodec.class)
public class ShadowDeviceCodec extends ShadowMediaCodec {
    private Surface surface;

    /** Lists the device's hardware H.264 encoder (up to 1920x1088, 1-60 fps) among the codecs. */
    public static void install() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
        format.setString("size-range", "16x16-1920x1088");
        format.setString("frame-rate-range", "1-60");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
    }

    @Override
    @Implementation(minSdk = 27)
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        this.surface = surface;
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && surface != null && surface.isValid()) {
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
        }
    }
}
