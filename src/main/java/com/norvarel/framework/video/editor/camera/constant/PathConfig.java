/*
 * Static paths computed once at class load: a local storage root, image and template folders under
 * it, and a filter endpoint on the current build mode's host.
 */
package com.norvarel.framework.video.editor.camera.constant;

import android.support.annotation.NonNull;

import com.norvarel.storage.MmkvInitializer;
import com.norvarel.framework.video.editor.camera.request.VideoKitLocator;

import java.io.File;

/**
 * 目录为：根目录/images/
 * 样式目录为：根目录/templates/
 */
public class PathConfig {
    /**
     * Static fields are set in textual order, so rootDir must stay above imageDir and templateDir.
     * Otherwise they would be built from null, as "null/images/".
     */
    public static final String rootDir = getStorageRoot();
    /**
     * The host is read once, when the class loads; a later change of build mode does not alter
     * this value.
     */
    public static final String filterDir = getApiHost() + "/ugc/shot/filter";//外部url，
    /**
     * 显示模板路径
     */
    public static final String imageDir = rootDir + "/images/";
    public static final String templateDir = rootDir + "/templates/";
    public static final String imageDirAlias = imageDir;
    public static final String templateDirAlias = templateDir;

    private static String getApiHost() {
        return VideoKitLocator.getBuildMode().getHost();
    }

    @NonNull
    private static String getStorageRoot() {
        // This relative fallback path is kept when looking up the files directory throws; the
        // exception itself is discarded.
        String path = "mnt"+ File.separator + "sdcard" + File.separator + "qk";
        try{
            File dir = MmkvInitializer.getInstance().getFilesDir();
            path = dir.getAbsolutePath();
        }catch (Exception e){}
        return path;
    }

}
