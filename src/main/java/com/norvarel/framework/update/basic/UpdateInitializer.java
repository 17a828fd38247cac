/*
 * Holds two update helpers. initHttpClient configures the shared HttpConfig with a host, an app id
 * and a new DefaultHttpContext, then calls init. ClickReceiver installs a downloaded APK when its
 * broadcast arrives.
 */
package com.norvarel.framework.update.basic;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.http.HttpConfig;
import com.norvarel.framework.http.context.DefaultHttpContext;

public class UpdateInitializer {

    public static void initHttpClient(Context context) {
        DefaultHttpContext httpContext = new DefaultHttpContext();
        HttpConfig.getInstance()
                .setHost("http://api.example")
                .setAppId("YOUR_APP_ID")
                .setHttpContext(httpContext)
                .init();
    }

    public static class ClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The work runs in a Runnable passed to ThreadUtil.execute. It needs a "path" extra
            // and does nothing when that is null or empty. "code", default 0, is the notification
            // id cancelled after SystemUtils.installApk.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String path = intent.getStringExtra("path");
                    int code = intent.getIntExtra("code", 0);
                    if (!TextUtils.isEmpty(path)) {
                        SystemUtils.installApk(context, path);
                        final NotificationManager manager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(code);
                    }
                }
            });
        }

    }
}
