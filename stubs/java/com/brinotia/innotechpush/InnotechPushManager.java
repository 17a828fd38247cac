// Stand-in for the client of the maker's push SDK (com.brinotia.innotechpush). There is no push
// service here: init registers nowhere and binding a user sends nothing, so the receiver gets no
// client id and no message.
package com.brinotia.innotechpush;

import android.app.Application;
import android.content.Context;

import com.brinotia.innotechpush.receiver.PushReciver;

public final class InnotechPushManager {

    private InnotechPushManager() {
    }

    public static void init(Application application, PushReciver receiver) {
    }

    public static void bindUserId(Context context, String userId) {
    }
}
