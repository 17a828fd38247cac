// Stand-in for the maker's sign-in SDK (com.norvarel.open.biz.login): WeChat auth. authorize starts
// WeChat with an auth request (an intent to WeChat's package) and keeps the callback; WeChat answers
// through the app's wxapi.WXEntryActivity (LoginWXEntryActivity), which hands the answer to onResp.
// An auth code is turned into the WeChat user by the sign-in server's /passport/wx/userinfo (the
// API server named by the system property ponycamera.api).
package com.norvarel.open.biz.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvarel.open.biz.login.callback.AuthCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.WxAuthResult;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.ponycamera.commonbusiness.AppConstants;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class WxAuth {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_AUTH = "com.tencent.mm.action.SEND_AUTH";

    private static final WxAuth instance = new WxAuth();

    private AuthCallback pending;

    public static WxAuth getInstance() {
        return instance;
    }

    /** The WeChat app id the sign-in is registered with; none here, so null. */
    public String getAppId() {
        return null;
    }

    public void authorize(Context context, AuthCallback callback) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onFailure(new LoginErrorException(1002, "WeChat is not installed"));
            return;
        }
        synchronized (this) {
            pending = callback;
        }
        context.startActivity(new Intent(ACTION_AUTH).setPackage(WECHAT_PACKAGE)
                .putExtra("scope", "snsapi_userinfo")
                .putExtra("reply_package", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** WeChat's answer to the auth in hand (errCode 0 with a code, -2 cancelled, -4 denied); false when none waits. */
    public boolean onResp(int errCode, final String code) {
        final AuthCallback callback;
        synchronized (this) {
            callback = pending;
            pending = null;
        }
        if (callback == null) {
            return false;
        }
        if (errCode == -2) {
            callback.onFailure(new LoginErrorException(1004, "auth cancelled"));
        } else if (errCode == -4) {
            callback.onFailure(new LoginErrorException(1005, "auth denied"));
        } else if (errCode != 0) {
            callback.onFailure(new LoginErrorException(1003, "auth failed: " + errCode));
        } else {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    final WxAuthResult user = fetchUser(code);
                    main.post(() -> callback.onSuccess(new LoginResponse<>(user)));
                } catch (final Exception e) {
                    main.post(() -> callback.onFailure(new LoginErrorException(1003, String.valueOf(e.getMessage()))));
                }
            }, "wx-auth").start();
        }
        return true;
    }

    private static WxAuthResult fetchUser(String code) throws Exception {
        URL url = new URL(System.getProperty(AppConstants.API_PROPERTY) + "/passport/wx/userinfo?code="
                + URLEncoder.encode(code, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject envelope = new Gson().fromJson(reader, JsonObject.class);
            if (envelope.get("code").getAsInt() != 0) {
                throw new IllegalStateException(envelope.get("message").getAsString());
            }
            return new Gson().fromJson(envelope.get("data"), WxAuthResult.class);
        } finally {
            connection.disconnect();
        }
    }
}
