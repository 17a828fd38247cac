package com.norvarel.framework.core.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** JSON to objects and back through Gson; parse failures give null (lists: an empty list). */
public class JSONUtils {

    private static final String TAG = "JSONUtils";

    /** Parses json as the given class or generic type; null for empty or malformed json. */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.getGson().fromJson(json, type);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    public static <T> T toObj(String json, Type type) {
        return fromJson(json, type);
    }

    /** Parses a JSON array of clazz; an empty list for empty or malformed json. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list != null ? list : new ArrayList<T>();
    }

    public static String toJson(Object object) {
        return GsonUtils.getGson().toJson(object);
    }

    public static String toJSON(Object object) {
        return toJson(object);
    }

    /** The value under key in a JSON object, as text; null when absent or json is malformed. */
    public static String getValue(String json, String key) {
        try {
            JsonElement value = new JsonParser().parse(json).getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
