/*
 * Holds one bridge answer and builds the JSON object sent to the page, with a null msg sent as an
 * empty string.
 */
package com.norvarel.bridge.base.apimodel;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The answer of a bridge call, sent to the page as {"code":..,"msg":..,"data":..}. A data string
 * that holds JSON goes as that JSON.
 */
public class ResponseItem {
    public final int code;
    public final String msg;
    public final Object data;

    public ResponseItem(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            Object value = data;
            // Only strings whose first non-blank character is '{' are parsed, so "[1,2]" or "42"
            // reach the page as plain strings, as does a string like "{broken" that fails to
            // parse.
            if (data instanceof String && ((String) data).trim().startsWith("{")) {
                try {
                    value = new JSONTokener((String) data).nextValue();
                } catch (JSONException notJson) {
                    value = data;
                }
            }
            // JSONObject.put drops a key given Java null, so JSONObject.NULL keeps "data" present
            // in every answer.
            json.put("data", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
