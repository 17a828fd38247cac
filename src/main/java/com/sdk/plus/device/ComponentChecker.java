package com.sdk.plus.device;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.RuntimeInfo;
import com.sdk.plus.context.SdkConfig;
import com.sdk.plus.log.DebugLog;

import java.util.Iterator;
import java.util.List;

/**
 * Checks that the host manifest declares the SDK components. Every check returns false instead of
 * throwing and logs the cause under the MU tag.
 */
public final class ComponentChecker {
    private static boolean hasService(Context context, String className) {
        MethodBeat.i(4552);
        if (context != null && !TextUtils.isEmpty(className))
            try {
                // Class.forName fails when the class is not in the APK. That failure is caught and
                // counts as absent. An explicit intent resolves only if the service is declared.
                List<ResolveInfo> list = context.getPackageManager().queryIntentServices(new Intent(context, Class.forName(className)), 0);
                if (list != null && list.size() > 0) {
                    MethodBeat.o(4552);
                    return true;
                }
            } catch (Throwable throwable) {
                Log.e("MU", "init, check service exception : " + throwable.toString());
            }
        MethodBeat.o(4552);
        return false;
    }

    private static boolean hasActivity(Context context, String className) {
        MethodBeat.i(4553);
        if (context != null && !TextUtils.isEmpty(className))
            try {
                // Same rule as hasService, applied to activities.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent(context, Class.forName(className)), 0);
                if (list != null && list.size() > 0) {
                    MethodBeat.o(4553);
                    return true;
                }
            } catch (Throwable throwable) {
                Log.e("MU", "init, check activity exception : " + throwable.toString());
            }
        MethodBeat.o(4553);
        return false;
    }

    private static boolean hasProvider(Context context, String providerName) {
        MethodBeat.i(4554);
        if (context != null && !TextUtils.isEmpty(providerName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
                if (packageInfo == null) {
                    MethodBeat.o(4554);
                    return false;
                }
                ProviderInfo[] providers = packageInfo.providers;
                if (providers == null) {
                    MethodBeat.o(4554);
                    return false;
                }
                for (ProviderInfo provider : providers) {
                    // The match is exact on the fully qualified name. A provider with a null name
                    // throws, which is caught and reported as absent.
                    if (provider.name.equals(providerName)) {
                        MethodBeat.o(4554);
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                Log.e("MU", "init, check provider exception : " + throwable.toString());
            }
        }
        MethodBeat.o(4554);
        return false;
    }

    private static boolean hasTranslucentTheme(Context context, String activityName) {
        MethodBeat.i(4555);
        if (context != null && !TextUtils.isEmpty(activityName))
            try {
                // Only the exact Theme_Translucent_NoTitleBar resource passes, so a custom theme
                // derived from it fails.
                if (context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), activityName), PackageManager.GET_META_DATA).theme !=
                        android.R.style.Theme_Translucent_NoTitleBar) {
                    Log.e("MU", activityName + " must set theme = Theme.Translucent.NoTitleBar");
                    MethodBeat.o(4555);
                    return false;
                }
                MethodBeat.o(4555);
                return true;
            } catch (Exception exception) {
                Log.e("MU", "init, check theme exception : " + exception.toString());
            }
        MethodBeat.o(4555);
        return false;
    }

    /**
     * True only when no listed name is detected, the service list is not "none", packages can be
     * listed, and no installed package declares a listed service. A null config string throws at
     * split and ends as false.
     */
    public static boolean isServiceConfigured() {
        MethodBeat.i(4556);
        try {
            if ("none".equals(SdkConfig.blockedNames)) {
                MethodBeat.o(4556);
                return false;
            }
            // any detected name from the list rules the check out
            String[] names = SdkConfig.blockedNames.split(",");
            int index = 0;
            while (index < names.length) {
                if (PermissionUtils.isDetected(names[index])) {
                    MethodBeat.o(4556);
                    return false;
                }
                index++;
            }
            if ("none".equals(SdkConfig.blockedServices)) {
                MethodBeat.o(4556);
                return false;
            }
            // If packages cannot be listed, the result is false rather than an unverified true.
            if (PermissionUtils.canListPackages()) {
                // any installed service on the list rules the check out
                String[] serviceNames = SdkConfig.blockedServices.split(",");
                for (PackageInfo packageInfo : RuntimeInfo.context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
                    ServiceInfo[] services = packageInfo.services;
                    if (services != null && services.length > 0) {
                        for (ServiceInfo serviceInfo : services) {
                            for (String serviceName : serviceNames) {
                                // Entries are not trimmed, so a space after a comma in the config
                                // means that entry never matches.
                                if (serviceName.equals(serviceInfo.name)) {
                                    MethodBeat.o(4556);
                                    return false;
                                }
                            }
                        }
                    }
                }
                MethodBeat.o(4556);
                return true;
            }
            MethodBeat.o(4556);
            return false;
        } catch (Throwable throwable) {
            MethodBeat.o(4556);
            return false;
        }
    }

    /**
     * The first receiver found for this action, package and category is also instantiated by
     * reflection. It therefore needs an accessible no-arg constructor, or it counts as not
     * registered.
     */
    public static boolean isWakeReceiverRegistered(Context context) {
        MethodBeat.i(4551);
        try {
            Intent intent = new Intent();
            intent.setAction("cn.sdk.plus.intent.WakedReceiver");
            // setPackage limits resolution to this app's own receivers.
            intent.setPackage(context.getPackageName());
            intent.addCategory(context.getPackageName());
            List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (list != null && list.size() > 0) {
                ResolveInfo resolveInfo = list.get(0);
                Class.forName(resolveInfo.activityInfo.name).newInstance();
                MethodBeat.o(4551);
                return true;
            }
        } catch (Throwable throwable) {
            DebugLog.debug("MU", "queryReceiver ex:" + throwable.toString());
        }
        MethodBeat.o(4551);
        return false;
    }

    /**
     * An empty userService means the default EnhService. Returns true when the named service, or
     * the default, is declared.
     */
    public static boolean checkUserService(Context context, String userService) {
        MethodBeat.i(4548);
        boolean result = false;

        try {
            // An empty name or the default name requires EnhService in the manifest.
            if ((TextUtils.isEmpty(userService) || "com.sdk.plus.EnhService".equals(userService)) && !hasService(context, "com.sdk.plus.EnhService")) {
                Log.e("MU", "init, parameter [userService] is null use default EnhService, but didn't find class \"com.sdk.plus.EnhService\", please check your AndroidManifest");
                MethodBeat.o(4548);
                return false;
            }
            // An empty name passes here only because the default was confirmed above.
            if (TextUtils.isEmpty(userService) || hasService(context, userService))
                result = true;
            else
                Log.e("MU", "init, parameter [userService] is set, but didn't find class \"" + userService + "\", please check your AndroidManifest");
        } catch (Throwable throwable) {
            DebugLog.debug("MU", throwable.toString());
            Log.e("MU", "init, check parameter userService exception : " + throwable.toString());
        }
        MethodBeat.o(4548);
        return result;
    }


    /**
     * True only in the process whose name equals the package name. Secondary processes such as
     * "pkg:remote", and any lookup failure, give false.
     */
    public static boolean isMainProcess(Context context) {
        MethodBeat.i(4557);
        if (context == null) {
            MethodBeat.o(4557);
            return false;
        }
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                MethodBeat.o(4557);
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list == null || list.isEmpty()) {
                MethodBeat.o(4557);
                return false;
            }
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
            // Starting from an empty string makes the final compare false when our pid is not in
            // the list.
            String processName = "";
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
                if (runningAppProcessInfo == null)
                    continue;
                if (runningAppProcessInfo.pid == pid) {
                    processName = runningAppProcessInfo.processName;
                    break;
                }
            }
            MethodBeat.o(4557);
            return processName.equals(context.getPackageName());
        } catch (Throwable throwable) {
            MethodBeat.o(4557);
            return false;
        }
    }

    /**
     * A custom activity must be declared and must use the translucent theme. An empty or default
     * name checks EnhActivity by the same two rules.
     */
    public static boolean checkUserActivity(Context context, String userActivity) {
        MethodBeat.i(4549);
        boolean result = false;

        try {
            if (!TextUtils.isEmpty(userActivity) && !"com.sdk.plus.EnhActivity".equals(userActivity)) {
                if (!hasActivity(context, userActivity)) {
                    Log.e("MU", "init, parameter [userActivity] is set, but didn't find class \"" + userActivity + "\", please check your AndroidManifest");
                    MethodBeat.o(4549);
                    return false;
                }
            } else if (!hasActivity(context, "com.sdk.plus.EnhActivity")) {
                Log.e("MU", "init, parameter [userActivity] is null or use default EnhActivity, but didn't find class \"com.sdk.plus.EnhActivity\", please check your AndroidManifest");
                MethodBeat.o(4549);
                return false;
            } else {
                result = hasTranslucentTheme(context, "com.sdk.plus.EnhActivity");
                MethodBeat.o(4549);
                return result;
            }
            result = hasTranslucentTheme(context, userActivity);
        } catch (Throwable throwable) {
            Log.e("MU", "init, check parameter userActivity exception : " + throwable.toString());
            DebugLog.debug("MU", throwable.toString());

            MethodBeat.o(4549);
            return result;
        }
        MethodBeat.o(4549);
        return result;
    }

    /**
     * An empty or default name checks EnhProvider. Any other name must be among this package's
     * declared providers. No theme check applies.
     */
    public static boolean checkUserProvider(Context context, String userProvider) {
        MethodBeat.i(4550);
        boolean result = false;
        try {
            if (TextUtils.isEmpty(userProvider) || "com.sdk.plus.EnhProvider".equals(userProvider)) {
                if (hasProvider(context, "com.sdk.plus.EnhProvider"))
                    result = true;
                else
                    Log.e("MU", "init, parameter [userProvider] is null or use default EnhProvider, but didn't find class \"com.sdk.plus.EnhProvider\", please check your AndroidManifest");
            } else if (hasProvider(context, userProvider)) {
                result = true;
            } else {
                Log.e("MU", "init, parameter [userProvider] is set, but didn't find class \"" + userProvider + "\", please check your AndroidManifest");
            }
        } catch (Exception exception) {
            Log.e("MU", "init, check parameter userProvider exception : " + exception.toString());

        }
        MethodBeat.o(4550);
        return result;
    }
}
