package com.norvarel.open.qbase.innopush;

import android.app.Application;

import com.brinotia.innotechpush.InnotechPushManager;
import com.brinotia.innotechpush.receiver.PushReciver;

/** Starts the push client with the app's receiver. */
public class InnoPushManager {

    public static void init(Application application, PushReciver receiver) {
        InnotechPushManager.init(application, receiver);
    }
}
