// Stand-in for the maker's request encryption library (com.inno.innosecure), a native library not
// served here. It encrypts nothing: secureSo gives the JSON's UTF-8 bytes, which the app then sends
// Base64-encoded as qdata (the stub API server reads qdata that way).
package com.inno.innosecure;

import android.content.Context;

import java.nio.charset.Charset;

public class InnoSecureUtils {

    public static byte[] secureSo(Context context, String json, String appId) {
        return json == null ? null : json.getBytes(Charset.forName("UTF-8"));
    }
}
