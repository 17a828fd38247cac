package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.HttpResponseBody;

import java.io.IOException;

/** Reads response bodies as text. */
public class StringRequestHandler {

    /** The whole body as text; "" when the response has none. */
    public static String parseToString(HttpResponse response) throws IOException {
        HttpResponseBody body = response.getBody();
        return body == null ? "" : body.string();
    }
}
