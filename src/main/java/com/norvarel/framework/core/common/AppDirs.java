package com.norvarel.framework.core.common;

import android.os.Environment;

/** The shared storage folder that the app's own folders (qk/temp, qk/cache, qk/crash) go under. */
public final class AppDirs {

    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String root = BASE_PATH;
    public static final String rootPath = BASE_PATH;

    private AppDirs() {
    }
}
