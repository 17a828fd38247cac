package com.norvarel.platform.album.settings;

import com.norvarel.framework.core.utils.MmkvUtil;

/** Keeps the last template list answer (JSON) so the template pages show it before the next fetch. */
public final class TemplateSettings {

    private static final String KEY_TEMPLATE_CACHE = "KEY_ALBUM_TEMPLATE_CACHE";

    private TemplateSettings() {
    }

    public static String getTemplateCache() {
        return MmkvUtil.getInstance().getString(KEY_TEMPLATE_CACHE, "");
    }

    public static void saveTemplateCache(String json) {
        MmkvUtil.getInstance().putString(KEY_TEMPLATE_CACHE, json);
    }
}
