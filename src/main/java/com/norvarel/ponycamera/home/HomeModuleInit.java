/*
 * Host hook for the video editor framework. It hands back the shared BaseApplication instance as
 * the host application and reports a fixed constant as its module name.
 */
package com.norvarel.ponycamera.home;

import android.app.Application;

import com.norvarel.framework.video.editor.VideoEditorHost;
import com.norvarel.open.common.base.BaseApplication;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class HomeModuleInit implements VideoEditorHost {
    @Override
    public Application getHostApplication() {
        MethodBeat.i(360);
        BaseApplication application = BaseApplication.getInstance();
        MethodBeat.o(360);
        return application;
    }

    @Override
    public String getModuleName() {
        return "";
    }
}
