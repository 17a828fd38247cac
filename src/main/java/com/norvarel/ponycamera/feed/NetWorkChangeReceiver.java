/*
 * Turns connectivity broadcasts into NetworkChangeEvent posts on the default EventBus: 1 for
 * Wi-Fi, 2 for no connection and 3 for mobile data. The first broadcast of the process is skipped.
 */
package com.norvarel.ponycamera.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.basic.NetworkChangeEvent;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络状态
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by all instances for the life of the process; only the first
     * broadcast any instance receives is ignored, and the flag is never reset.
     */
    private static boolean firstReceived = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        MethodBeat.i(6223);
        if (!firstReceived) {
            firstReceived = true;
            Logger.i("TAG", "ignore first receive network change event");
            MethodBeat.o(6223);
            return;
        }

        // Order matters: Wi-Fi is checked first, then no connection, then mobile, and a connection
        // that is neither Wi-Fi nor mobile posts nothing. The cast holds because Application is a
        // ContextWrapper.
        if (NetworkUtil.isWifi((ContextWrapper) context.getApplicationContext())) {
            Logger.d("TAG", "当前网络为WIFI ");
            EventBus.getDefault().post(new NetworkChangeEvent(1));
        } else if (!NetworkUtil.isNetworkConnected(context)) {
            Logger.d("TAG", "当前无网络");
            EventBus.getDefault().post(new NetworkChangeEvent(2));

        } else if (NetworkUtil.isMobile((ContextWrapper) context.getApplicationContext())) {
            Logger.d("TAG", "当前网络为流量");
            EventBus.getDefault().post(new NetworkChangeEvent(3));
        }
        MethodBeat.o(6223);
    }

}
