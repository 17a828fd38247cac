package com.norvarel.framework.video.editor;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norvarel.framework.http.old.HttpModuleLoader;
import com.norvarel.framework.video.editor.camera.request.VideoKitLocator;
import com.norvarel.qukan.ModuleRegistry;

public class VEditorApplication extends Application {

    public static String TAG = "ugc_editor";
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(VEditorApplication.class.getSimpleName(), "create");
        instance = this;
        registerModule();
    }

    /**
     * The editor module's registrations. The app's own start runs them through
     * VideoEditorLifecycle, as this class is not the app's Application there.
     */
    static void registerModule() {
        ModuleRegistry.getInstance().registerModule("videoEditor",
                "0.0.1"
        );

        HttpModuleLoader.load(VEditorApplication.class.getClassLoader(), true,
                new String[]{"module_qk_video_editor"});
    }

    /** This Application, or else the host app's (VideoKitLocator), when the editor runs inside it. */
    public static Context getApplication() {
        return instance != null ? instance : VideoKitLocator.getApplication();
    }
}
