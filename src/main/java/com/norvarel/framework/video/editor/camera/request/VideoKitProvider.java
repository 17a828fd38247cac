/*
 * Implements VideoKitApi from the static videoEditor held by VideoEditorServiceManager and
 * declares itself a singleton through QkServiceDeclare. While that reference is null, the
 * application is null and the mode is RELEASE.
 */
package com.norvarel.framework.video.editor.camera.request;

import android.app.Application;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.videoeditor.VideoEditorServiceManager;

@QkServiceDeclare(api = VideoKitApi.class, singleton = true)
public class VideoKitProvider implements VideoKitApi {
    @Override
    public Application getApplication() {
        return null != VideoEditorServiceManager.videoEditor ?
                VideoEditorServiceManager.videoEditor.getApplication() : null;
    }

    @Override
    public UgcBuildMode getBuildMode() {
        final String buildMode = null != VideoEditorServiceManager.videoEditor ?
                VideoEditorServiceManager.videoEditor.getEnvironment() : null;
        // The environment string matches case-insensitively: "dev" or "DEV" gives DEBUG, "pre"
        // gives PRE_RELEASE, and anything else, null included, gives RELEASE.
        if ("dev".equalsIgnoreCase(buildMode)) {
            return UgcBuildMode.DEBUG;
        } else if ("pre".equalsIgnoreCase(buildMode)) {
            return UgcBuildMode.PRE_RELEASE;
        }
        return UgcBuildMode.RELEASE;
    }
}
