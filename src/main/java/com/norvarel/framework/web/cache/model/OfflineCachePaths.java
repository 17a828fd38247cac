/*
 * Builds the file-system paths used by the offline web package code. A lazily created singleton
 * joins fixed directory and file names onto the app's cache directory, and static fields hold a
 * root path on external storage and name sets that other code reads. The Context is taken from
 * App.get() on first use, so the path getters work without any setup call. Directory names carry a
 * leading slash and are appended straight to the cache directory, while file names are joined with
 * an explicit "/".
 */
package com.norvarel.framework.web.cache.model;

import android.content.Context;
import android.os.Environment;

import com.norvarel.framework.core.common.App;

import java.util.HashSet;
import java.util.Set;

public class OfflineCachePaths {

    private static OfflineCachePaths instance = null;
    /**
     * Computed once, when the class loads, from the external storage directory.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qk";
    public static String templateZipName = "template-zip.html";
    public static String articleDirName = "qk_article";

    /**
     * Filled by the static block below with ".css" and ".js". It is public and mutable, so callers
     * can add to it.
     */
    public static Set<String> allowedExtensions = new HashSet<>();

    /** File names of the app host's pages that HtmlCache may keep. */
    public static Set<String> whiteList = new HashSet<>();

    private Context context;
    private String downloadDirName = "/h5_download";

    private String patchZipName = "patch.zip";

    private String zipDirName = "/h5_zip";

    private String h5DirName = "/h5";

    private String mapJsonName = "map.json";
    private String dynamicsDirName = "/dynamics";
    private String dynamicsMapSuffix = "/map.json";

    static {
        allowedExtensions.add(".css");
        allowedExtensions.add(".js");
    }

    private OfflineCachePaths() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OfflineCachePaths getInstance() {
        if (instance == null) {
            instance = new OfflineCachePaths();
        }
        return instance;
    }

    public String getH5Dir() {
        return getContext().getCacheDir() + h5DirName;
    }

    /**
     * Example: with cache dir "/c", this gives "/c/h5" + "/" + "map.json" = "/c/h5/map.json".
     */
    public String getMapJsonPath() {
        return getH5Dir() + "/" + mapJsonName;
    }

    public String getDynamicsDir() {
        return getH5Dir() + dynamicsDirName;
    }

    /**
     * Example: "/c/h5" + "/dynamics" + "/map.json" = "/c/h5/dynamics/map.json".
     */
    public String getDynamicsMapPath() {
        return getDynamicsDir() + dynamicsMapSuffix;
    }

    public String getDownloadDir() {
        return getContext().getCacheDir() + downloadDirName;
    }

    public String getPatchZipPath() {
        return getDownloadDir() + "/" + patchZipName;
    }

    public String getZipDir() {
        return getContext().getCacheDir() + zipDirName;
    }

    public Context getContext() {
        if (context == null) {
            context = App.get();
        }
        return context;
    }
}
