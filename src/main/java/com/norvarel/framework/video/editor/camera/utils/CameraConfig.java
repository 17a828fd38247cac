/*
 * Static camera settings: time limits, sizes, rates, directory names and storage keys. The shoot
 * and export getters re-read and re-parse the "ugc_shoot_config" JSON preference on every call and
 * fall back to fixed defaults when it is empty, unparsable or out of range. Filter, template and
 * flag values go through MmkvUtil under the key constants. resolveStorageDir picks a storage root,
 * and findEffectDir searches it, then the external cache, for an effect folder.
 */
package com.norvarel.framework.video.editor.camera.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.video.editor.camera.data.NewUgcShootModel;
import com.norvarel.open.common.base.BaseApplication;

import java.io.File;

public class CameraConfig {

    //max record time
    public static int defaultDurationMax = 60 * 1000;
    public static final String KEY_MAX_DURATION = "max_duration";
    public static String defaultFrameRate = "45";
    public static int clipDurationShort = 6 * 1000;

    public static int clipDurationMin = 3 * 1000;

    /**
     * Plain int pair used as a two-state status.
     */
    public static int statusIdle = 0;
    public static int statusActive = 1;


    public static int shortShootSeconds = 15;
    public static int minShootSeconds = 10;


    public static String metisLogPath = "/sdcard/metis.log";
    public static String crashLogPath = "/sdcard/crashmetis.log";

    public static String filterDirName = "filter/";
    public static String templateDirName = "template/";
    public static String albumDir = Environment.getExternalStorageDirectory().getPath() + "/qk/album";
    public static String albumTempDir = Environment.getExternalStorageDirectory().getPath() + "/qk/album/temp/";
    public static String shortShootLabel = "拍15秒";
    public static String longShootLabel = "拍60秒";
    public static String filterConfigKey = "SP_UGC_FILTER_CONFIG";
    public static String templateConfigKey = "SP_UGC_TEMPLATE_CONFIG";
    public static String firstFilterKey = "SP_UGC_FIRST_FILTER";
    public static String lastSelectedTemplateKey = "SP_UGC_LAST_SELECTED_TEMPLATE";

    /**
     * 15,000 ms and 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static int shortDurationMs = 15 * 1000;
    public static int maxDurationMs = 30 * 60 * 1000;

    public static int defaultShootRate = 10 * 1000;
    public static int defaultExportRate = 2 * 1000;
    public static int defaultWidth = 540;
    public static int defaultHeight = 960;
    public static int defaultFps = 20;
    public static String pageFromKey = "page_from";
    public static String pageDurationKey = "page_duration";


    /**
     * The preference holds seconds and is returned as milliseconds: 30 gives 30000, while 0,
     * negative or absent gives defaultDurationMax, 60000.
     */
    public static int getMaxDuration() {

        int time = (int) PreferenceUtil.getValue(App.get(), "ugc_shoot_config_DURATION_MAX", 0);
        if (time > 0) {
            return time * 1000;
        }
        return defaultDurationMax;
    }

    /**
     * Only rates above 1000 are taken, so a stored 800 falls back to 10000; a missing or bad JSON
     * string also ends at the default.
     */
    public static int getShootRate() {
        String configStr = PreferenceUtil.getString(App.get(), "ugc_shoot_config");
        if (!TextUtils.isEmpty(configStr)) {
            NewUgcShootModel model = JSONUtils.fromJson(configStr, NewUgcShootModel.class);
            if (model != null) {
                if (model.shootRate > 1000) {
                    return model.shootRate;
                }
            }
        }
        return defaultShootRate;
    }

    /**
     * Same rule as the shoot rate: 1500 is used, 1000 or less gives 2000.
     */
    public static int getExportRate() {
        String configStr = PreferenceUtil.getString(App.get(), "ugc_shoot_config");
        if (!TextUtils.isEmpty(configStr)) {
            NewUgcShootModel model = JSONUtils.fromJson(configStr, NewUgcShootModel.class);
            if (model != null) {
                if (model.exportRate > 1000) {
                    return model.exportRate;
                }
            }
        }
        return defaultExportRate;
    }


    /**
     * Any positive stored width is used as is; zero or negative gives 540.
     */
    public static int getShootWidth() {
        String configStr = PreferenceUtil.getString(App.get(), "ugc_shoot_config");
        if (!TextUtils.isEmpty(configStr)) {
            NewUgcShootModel model = JSONUtils.fromJson(configStr, NewUgcShootModel.class);
            if (model != null) {
                if (model.shootWidth > 0) {
                    return model.shootWidth;
                }
            }
        }
        return defaultWidth;
    }

    public static int getShootHeight() {
        String configStr = PreferenceUtil.getString(App.get(), "ugc_shoot_config");
        if (!TextUtils.isEmpty(configStr)) {
            NewUgcShootModel model = JSONUtils.fromJson(configStr, NewUgcShootModel.class);
            if (model != null) {
                if (model.shootHeight > 0) {
                    return model.shootHeight;
                }
            }
        }
        return defaultHeight;
    }

    /**
     * Reads the model's exportWitdh field and shares defaultWidth with the shoot width, so shoot
     * and export sizes default to the same 540×960.
     */
    public static int getExportWidth() {
        String configStr = PreferenceUtil.getString(App.get(), "ugc_shoot_config");
        if (!TextUtils.isEmpty(configStr)) {
            NewUgcShootModel model = JSONUtils.fromJson(configStr, NewUgcShootModel.class);
            if (model != null) {
                if (model.exportWitdh > 0) {
                    return model.exportWitdh;
                }
            }
        }
        return defaultWidth;
    }

    public static int getExportHeight() {
        String configStr = PreferenceUtil.getString(App.get(), "ugc_shoot_config");
        if (!TextUtils.isEmpty(configStr)) {
            NewUgcShootModel model = JSONUtils.fromJson(configStr, NewUgcShootModel.class);
            if (model != null) {
                if (model.exportHeight > 0) {
                    return model.exportHeight;
                }
            }
        }
        return defaultHeight;
    }

    public static void setFilterConfig(String filterConfig) {

        MmkvUtil.getInstance().putString(filterConfigKey, filterConfig);
    }

    public static String getFilterConfig() {

        return MmkvUtil.getInstance().getString(filterConfigKey);
    }

    public static void setTemplateConfig(String templateConfig) {
        MmkvUtil.getInstance().putString(templateConfigKey, templateConfig);
    }

    public static String getTemplateConfig() {
        return MmkvUtil.getInstance().getString(templateConfigKey);
    }

    public static void setFirstFilter(String firstFilter) {
        MmkvUtil.getInstance().putString(firstFilterKey, firstFilter);
    }

    public static String getFirstFilter() {
        return MmkvUtil.getInstance().getString(firstFilterKey);
    }

    /**
     * Flags can only be set to true here, and isFlag reports false for any key never set.
     */
    public static void setFlag(String key) {
        MmkvUtil.getInstance().putBoolean(key, true);
    }

    public static boolean isFlag(String key) {
        return MmkvUtil.getInstance().getBoolean(key, false);
    }

    public static void setLastSelectedTemplate(int selected) {
        MmkvUtil.getInstance().putInt(lastSelectedTemplateKey, selected);
    }

    public static int getLastSelectedTemplate() {
        return MmkvUtil.getInstance().getInt(lastSelectedTemplateKey);
    }

    public static String getDefaultStorageDir() {
        return resolveStorageDir(BaseApplication.getInstance());
    }

    /**
     * Prefers the external storage root when media is mounted or storage is not removable and the
     * root exists. Any exception, or no usable root, falls through to the app's internal files
     * dir, so context must be non-null.
     */
    public static String resolveStorageDir(Context context) {
        String dir = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {

                File external = Environment.getExternalStorageDirectory();
                if (external != null && external.exists())
                    dir = external.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fall back to the internal files dir when no external storage was found
            if (dir == null) {
                dir = context.getFilesDir().getPath();
            }
        }
        return dir;
    }


    /**
     * Looks first for <root>/template/<effectId>, then <externalCacheDir>/effects/<effectId>; each
     * must exist as a directory. When neither matches, or the external cache dir is null, it
     * returns "" rather than null.
     */
    public static String findEffectDir(Context context, String effectId) {
        String dir = resolveStorageDir(context);
        if (dir != null) {

            String effectDir = dir + "/" + templateDirName + effectId;
            File f = new File(effectDir);
            if (f.exists() && f.isDirectory()) {
                return f.getAbsolutePath();
            }
        }

        File external = context.getExternalCacheDir();
        if (external != null) {
            String cacheEffectDir = external.getAbsolutePath() + "/effects/" + effectId;
            File f = new File(cacheEffectDir);
            if (f.exists() && f.isDirectory()) {
                return f.getAbsolutePath();
            }

        }

        return "";
    }

    /**
     * Wraps FileUtil.deleteFile in a Runnable so the deletion can be handed to an executor or
     * handler.
     */
    static final class PathDeleter implements Runnable {
        final String path;

        PathDeleter(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            FileUtil.deleteFile(this.path);
        }
    }

}
