/*
 * Handles callbacks from the push SDK. When a client ID arrives it is logged, and a signed-in
 * user's uid is bound to the device. Pass-through and arrival messages are only logged. A
 * notification tap reads the message's custom payload as JSON into a TextHolder and opens its text
 * as a deep link, falling back to a plain DeepLinkActivity launch.
 */
package com.norvarel.ponycamera.commonbusiness.push;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.receiver.PushReciver;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.qbase.innopush.InnoPushHelper;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.model.text.TextHolder;

public class PushMessageReceiver extends PushReciver {
    @Override
    public void onReceiveGuid(Context context, String clientId) {
        Logger.logWithTag("push_register", clientId);

        // The uid is bound only when a user is signed in. Otherwise the client ID is just logged.
        if (AccountManager.isLoggedIn()) {
            InnoPushHelper.bindUid(context, AccountManager.getUid());
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, BrinotiaMessage brinotiaMessage) {
        Logger.log("PushReceiver onReceivePassThroughMessage message = " + brinotiaMessage.getCustom());
    }

    @Override
    public void onNotificationMessageClicked(Context context, BrinotiaMessage brinotiaMessage) {
        if (brinotiaMessage != null) {
            Logger.log("PushReceiver onNotificationMessageClicked message = " + brinotiaMessage.getCustom());
            if (!TextUtils.isEmpty(brinotiaMessage.getCustom())) {
                // The custom string is expected to be JSON that maps onto TextHolder, and its text
                // field carries the link URL.
                TextHolder textHolder = JSONUtils.fromJson(brinotiaMessage.getCustom(), TextHolder.class);
                if (textHolder != null && !TextUtils.isEmpty(textHolder.text)) {
                    DeepLinkLauncher.openDeepLink(context, textHolder.text);
                    // Returning here keeps the fallback launch below from opening a second
                    // activity.
                    return;
                }

            }
        } else {
            Logger.log("PushReceiver onNotificationMessageClicked message = null");
        }
        // This fallback is reached when the message is null, its custom payload is empty, or the
        // parse gives no TextHolder or an empty text.
        DeepLinkLauncher.openDeepLink(context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, BrinotiaMessage brinotiaMessage) {
        Logger.log("PushReceiver onNotificationMessageArrived message = " + brinotiaMessage.getCustom());
    }
}
