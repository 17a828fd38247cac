/*
 * Static helpers that look up the registered VideoKitApi through ServiceManager and fall back when
 * it is absent. Build mode then defaults to RELEASE and the application to null.
 */
package com.norvarel.framework.video.editor.camera.request;

import android.app.Application;

import com.norvarel.framework.core.service.ServiceManager;

public class VideoKitLocator {

    public static VideoKitApi getVideoKit() {
        VideoKitApi videoKit = null;
        // Lookup errors are printed and swallowed, so callers get null instead of an exception.
        try {
            videoKit = ServiceManager.get(VideoKitApi.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoKit;
    }

    public static UgcBuildMode getBuildMode() {
        UgcBuildMode mode;
        VideoKitApi videoKit = getVideoKit();
        if (null == videoKit) {
            mode = UgcBuildMode.RELEASE;
        } else {
            final UgcBuildMode buildMode = videoKit.getBuildMode();
            // A provider that returns a null mode is also treated as RELEASE.
            mode = null != buildMode ? buildMode : UgcBuildMode.RELEASE;
        }
        return mode;
    }

    public static Application getApplication() {
        final VideoKitApi videoKit = getVideoKit();
        return null == videoKit ? null : videoKit.getApplication();
    }
}
