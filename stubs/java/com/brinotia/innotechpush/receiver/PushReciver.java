// Stand-in for the receiver base class of the maker's push SDK (com.brinotia.innotechpush). The
// push service is not available here, so nothing calls these methods: no client id is issued and
// no message arrives.
package com.brinotia.innotechpush.receiver;

import android.content.Context;

import com.brinotia.innotechpush.bean.BrinotiaMessage;

public abstract class PushReciver {

    /** The push service issued this device's client id. */
    public abstract void onReceiveGuid(Context context, String clientId);

    public abstract void onReceivePassThroughMessage(Context context, BrinotiaMessage message);

    public abstract void onNotificationMessageClicked(Context context, BrinotiaMessage message);

    public abstract void onNotificationMessageArrived(Context context, BrinotiaMessage message);
}
