package com.norvarel.open.qbase.innopush;

import android.content.Context;

import com.brinotia.innotechpush.InnotechPushManager;

/** Ties this device's push client to the signed-in user. */
public class InnoPushHelper {

    public static void bindUid(Context context, String uid) {
        InnotechPushManager.bindUserId(context, uid);
    }
}
