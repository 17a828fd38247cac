/*
 * Wraps a code and data into a ResponseItem with an empty message.
 */
package com.norvarel.bridge.base.apimodel;

/**
 * Builds bridge answers.
 */
public class EntityUtil {

    public static ResponseItem getResp(int code, String data) {
        return new ResponseItem(code, "", data);
    }
}
