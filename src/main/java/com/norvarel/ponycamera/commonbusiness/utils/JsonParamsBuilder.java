/*
 * Collects string and boolean parameters in one map and renders them either as a JSON object
 * string or as a map of strings. Callers obtain an instance from create(), chain put calls, then
 * call toJson or toStringMap. Both render methods read the same map and can be called repeatedly.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.text.TextUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamsBuilder {
    /**
     * Keys are unique, so a later put with the same key replaces the earlier value, whatever its
     * type. HashMap order means key order in the output is not fixed.
     */
    private HashMap<String, Object> params;

    private JsonParamsBuilder() {
        MethodBeat.i(1254);
        params = new HashMap<>();
        MethodBeat.o(1254);
    }

    public static JsonParamsBuilder create() {
        MethodBeat.i(1255);
        JsonParamsBuilder builder = new JsonParamsBuilder();
        MethodBeat.o(1255);
        return builder;
    }

    public JsonParamsBuilder put(String key, String value) {
        MethodBeat.i(1256);
        if (params == null) {
            params = new HashMap<>();
        }
        // Empty or null keys are dropped silently. A null value is stored as "", so toJson emits
        // "" for that key rather than leaving it out.
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            params.put(key, value);
        }
        MethodBeat.o(1256);
        return this;
    }

    public JsonParamsBuilder put(String key, boolean value) {
        MethodBeat.i(1257);
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
        MethodBeat.o(1257);
        return this;
    }


    public String toJson() {
        MethodBeat.i(1258);
        String jsonString = "";
        // An empty builder yields "" rather than "{}".
        if (params != null && !params.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject();
                Set<Map.Entry<String, Object>> entrys = params.entrySet();
                for (Map.Entry<String, Object> entry : entrys) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                // If a put throws, the catch leaves jsonString as "" rather than a partial object.
                jsonString = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(1258);
        return jsonString;
    }

    public HashMap<String, String> toStringMap() {
        MethodBeat.i(1259);
        HashMap<String, String> map = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, Object>> entrys = params.entrySet();
            for (Map.Entry<String, Object> entry : entrys) {
                // Values go through String.valueOf, so a boolean true becomes "true".
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MethodBeat.o(1259);
        return map;
    }
}
