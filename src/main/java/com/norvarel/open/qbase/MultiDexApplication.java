/*
 * Base application that times startup and loads secondary dex files: attachBaseContext starts the
 * launch tracker, installs multidex with a variant chosen by API level and publishes itself as the
 * global App context. onCreate then initializes startup tasks, reports the launch timings and
 * registers two activity lifecycle callbacks. Subclasses that override either hook must call super
 * to keep this order.
 */
package com.norvarel.open.qbase;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.applifecycle.AppLifeBroker;
import com.norvarel.open.qbase.sparkreport.LaunchActivityCallbacks;
import com.norvarel.open.qbase.sparkreport.LaunchTracker;
import com.norvarel.open.qbase.sparkreport.task.StartupTaskManager;
import com.norvarel.framework.core.log.Logger;
import com.lechuan.midu.booster.BoosterMultiDex;

public abstract class MultiDexApplication extends Application {
    public final static String TAG = MultiDexApplication.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        // Started before super, so the marks that follow measure from before the base context is
        // attached.
        LaunchTracker.start();
        super.attachBaseContext(base);
        LaunchTracker.mark("attach_base_context");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            BoosterMultiDex.install(base);
        } else {
            MultiDex.install(base);
        }
        App.setApplicationContext(MultiDexApplication.this);
        LaunchTracker.mark("multi_dex");
    }

    @Override
    public void onCreate() {
        LaunchTracker.mark("between_attach_and_create");
        super.onCreate();
        StartupTaskManager.init(MultiDexApplication.this);
        LaunchTracker.report(MultiDexApplication.this);
        registerActivityLifecycleCallbacks(new LaunchActivityCallbacks());
        registerActivityLifecycleCallbacks(AppLifeBroker.getInstance());
    }

    public static String readSign(Context context) {
        String signature;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is used; a missing package, an empty array or any other
            // Throwable is logged and turns the result into the literal "error", so callers must
            // check for that string rather than expect an exception.
            Signature sig = packageInfo.signatures[0];
            signature = sig.toCharsString();
            Logger.info(TAG, "签名: " + signature);
        } catch (Throwable e) {
            Logger.error(TAG, "出错了:   " + e.toString());
            signature = "error";
        }
        return signature;
    }
}
