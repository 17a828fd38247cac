package com.sdk.plus;

import android.content.BroadcastReceiver;

/**
 * The host app's receiver for the SDK's wake action ("cn.sdk.plus.intent.WakedReceiver"): the app
 * declares a subclass in its manifest, and RuntimeManager hands it the device's uid.
 */
public abstract class WakedResultReceiver extends BroadcastReceiver {

    public abstract void onReceivedCid(String cid);
}
