/*
 * Startup hook registered as component "module_qk_video_editor". init installs a
 * VideoEditorServiceManager.VideoEditor that returns BaseApplication's instance and its current
 * flavor. It then runs the editor module's registrations and sets up filters with that same
 * application.
 */
package com.norvarel.framework.video.editor;

import android.app.Application;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.norvarel.framework.video.editor.camera.ponny.finish.FilterConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.videoeditor.VideoEditorServiceManager;

@Component("module_qk_video_editor")
public class VideoEditorLifecycle extends AbsLifecycle {
    @Override
    public void init() {
        // The host app and its flavor, for VideoKitProvider (application and build mode).
        VideoEditorServiceManager.videoEditor = new VideoEditorServiceManager.VideoEditor() {
            @Override
            public Application getApplication() {
                return BaseApplication.getInstance();
            }

            @Override
            public String getEnvironment() {
                return BaseApplication.getCurrentFlavor();
            }
        };
        VEditorApplication.registerModule();
        FilterConfig.initFilters(BaseApplication.getInstance());
    }
}
