/*
 * Loads the filter list bundled in the app assets at filter/filter.json and parses it with Gson.
 * FilterHelper then copies the filter images, and the list is cached as JSON through CameraConfig.
 * After that the lichun-xx template assets are copied into the template folder of the storage
 * directory. getCachedFilters parses the cached JSON back into a list.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.ponny.FilterHelper;
import com.norvarel.framework.video.editor.camera.ponny.TemplateHelper;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 静态的滤镜配置
 */
public class FilterConfig {

    public static void initFilters(Context context) {
        List<Filter> filters = null;
        try {
            InputStream inputStream = context.getAssets().open("filter/filter.json");
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, Charset.forName("UTF-8"));
            Gson gson = new Gson();
            Type type = new TypeToken<List<Filter>>() {
            }.getType();
            filters = gson.fromJson(content, type);
            // An IOException at any step above skips the image copy and leaves filters null; the
            // exception is only printed.
            FilterHelper.copyFilterImages(context, filters);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null or empty result leaves the cached list untouched, and the template copy below
        // still runs after an IOException.
        if (filters != null && filters.size() > 0) {
            //缓存滤镜列表
            CameraConfig.setFirstFilter(JSONUtils.toJson(filters));
        }
        //模板素材文件拷贝
        TemplateHelper.copyTemplates(context, "effects/lichun-xx", CameraConfig.resolveStorageDir(context) + "/" + CameraConfig.templateDirName + "lichun-xx/");
    }

    /**
     * Returns null when no cached string exists or it is empty; otherwise returns the list parsed
     * from it.
     */
    public static List<Filter> getCachedFilters() {
        List<Filter> filters = null;
        String filterString = CameraConfig.getFirstFilter();
        if (filterString != null && filterString.length() > 0) {
            filters = JSONUtils.parseList(filterString, Filter.class);
        }
        return filters;
    }
}
