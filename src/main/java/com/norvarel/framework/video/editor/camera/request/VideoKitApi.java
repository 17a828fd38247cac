/*
 * Contract supplying the host Application and the UgcBuildMode that picks the API host.
 */
package com.norvarel.framework.video.editor.camera.request;

import android.app.Application;

public interface VideoKitApi {

    Application getApplication();

    /**
     * 获取构建模式
     */
    UgcBuildMode getBuildMode();

}
