package com.norvarel.framework.video.editor;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norvarel.framework.http.old.HttpModuleLoader;
import com.norvarel.qukan.ModuleRegistry;

public class VEditorApplication extends Application {

    public static String TAG = "ugc_editor";
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(VEditorApplication.class.getSimpleName(), "create");
        instance = this;

        ModuleRegistry.getInstance().registerModule("videoEditor",
                "0.0.1"
        );

        HttpModuleLoader.load(VEditorApplication.class.getClassLoader(), true,
                new String[]{"module_qk_video_editor"});
    }

    public static Context getApplication() {
        return instance;
    }
}
