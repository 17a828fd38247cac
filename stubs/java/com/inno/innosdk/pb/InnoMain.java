// Stand-in for the maker's device-identity SDK (com.inno.innosdk), not served here. loadTuid gives
// an id made once per install and kept in the app's preferences; loadInfo gives the device token
// (tk) that requests carry, built from that id and the device model.
package com.inno.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.UUID;

public class InnoMain {
    private static final String PREFS = "inno_sdk";

    /** The install's id; "" without a context. */
    public static synchronized String loadTuid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String tuid = prefs.getString("tuid", null);
        if (tuid == null) {
            tuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("tuid", tuid).apply();
        }
        return tuid;
    }

    /** The device token: URL-safe Base64 of the install id and the device model. */
    public static String loadInfo(Context context) {
        String info = loadTuid(context) + "|" + Build.MODEL;
        return Base64.encodeToString(info.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
