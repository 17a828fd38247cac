package com.norvarel.framework.core.common;

import android.os.Environment;

/** The app's root folder on external storage, under which it keeps qk/crash, qk/temp and qk/cache. */
public final class AppDirs {
    public static final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String rootPath = root;
    public static final String BASE_PATH = root;

    private AppDirs() {
    }
}
