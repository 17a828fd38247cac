package com.norvarel.framework.core.utils;

import com.google.gson.Gson;

/** The one Gson instance the app parses and writes JSON with. */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
