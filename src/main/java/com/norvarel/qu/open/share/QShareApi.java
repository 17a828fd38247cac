// Stand-in for the maker's share SDK (com.norvarel.qu.open.share), which hands a share to WeChat.
// It checks WeChat is installed and the message holds a link, then starts WeChat with the share (an
// intent to WeChat's package) and keeps the callback until WeChat answers: WeChat's answer comes back
// to the app's wxapi.WXEntryActivity, whose sign-in base class hands it to onResp.
package com.norvarel.qu.open.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qu.open.share.model.SharePlatform;

import org.json.JSONException;
import org.json.JSONObject;

public final class QShareApi {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SHARE = "com.tencent.mm.action.SHARE_LINK";

    private static QShareCallback pendingCallback;
    private static int pendingChannel;

    private QShareApi() {
    }

    public static void sendReq(Activity activity, QMediaMessage msg, QShareCallback callback) {
        if (!isInstalled(activity)) {
            callback.shareError(msg.target, new IllegalStateException("WeChat is not installed"));
            return;
        }
        if (msg.mediaObject == null || msg.mediaObject.link == null) {
            callback.shareError(msg.target, new IllegalArgumentException("a link share needs a link"));
            return;
        }
        QLinkObject link = msg.mediaObject;
        Intent intent = new Intent(ACTION_SHARE).setPackage(WECHAT_PACKAGE)
                .putExtra("title", link.title)
                .putExtra("description", link.desc)
                .putExtra("url", link.link)
                .putExtra("thumb_url", msg.imgUrl)
                .putExtra("scene", msg.target == SharePlatform.SHARE_TIMELINE ? "timeline" : "session")
                .putExtra("reply_package", activity.getPackageName());
        synchronized (QShareApi.class) {
            pendingCallback = callback;
            pendingChannel = msg.target;
        }
        activity.startActivity(intent);
    }

    /**
     * WeChat's answer to the share in hand (errCode 0 done, -2 cancelled ...); false when no share
     * waits for one.
     */
    public static boolean onResp(int errCode, String errStr) {
        QShareCallback callback;
        int channel;
        synchronized (QShareApi.class) {
            callback = pendingCallback;
            channel = pendingChannel;
            pendingCallback = null;
        }
        if (callback == null) {
            return false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", errCode);
            result.put("errStr", errStr);
        } catch (JSONException ignored) {
        }
        callback.shareResult(errCode, channel, result);
        return true;
    }

    private static boolean isInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
