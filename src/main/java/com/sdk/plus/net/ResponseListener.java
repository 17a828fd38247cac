package com.sdk.plus.net;

import java.util.Map;

/** Gets {header, data} of a verified answer, or null when the request failed. */
public interface ResponseListener {
    void onResult(Map<String, Object> result);
}
