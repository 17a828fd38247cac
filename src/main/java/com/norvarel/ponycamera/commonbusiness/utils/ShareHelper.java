/*
 * Shares a link through the QShareApi SDK. Title, description and URL go into a QLinkObject, which
 * is carried inside a QMediaMessage with the preview image URL and the target type. Only failures
 * are reported to the user, as a toast.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.app.Activity;

import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;
import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.json.JSONObject;

public class ShareHelper {

    public static void shareLink(final Activity activity, String title, String desc, String url, String imgUrl, int type) {
        MethodBeat.i(1291);
        QMediaMessage msg = new QMediaMessage();
        String invite = "sdk";
        // wayType is fixed to "sdk", and type is passed through unchanged as the share target.
        msg.wayType = invite;
        msg.imgUrl = imgUrl;
        msg.target = type;
        QLinkObject linkObject = new QLinkObject();
        linkObject.title = title;
        linkObject.desc = desc;
        linkObject.link = url;
        msg.mediaObject = linkObject;
        QShareApi.sendReq(activity, msg, new QShareCallback() {

            // Success and other status results are ignored.
            @Override
            public void shareResult(int status, int channel, JSONObject result) {
            }

            @Override
            public void shareError(int channel, Exception e) {
                // The activity is captured as final by this callback and serves as the toast's
                // context.
                MethodBeat.i(1290);
                MsgUtils.showToast(activity, "分享失败，请稍后重试哈～");
                MethodBeat.o(1290);
            }
        });
        MethodBeat.o(1291);
    }
}
