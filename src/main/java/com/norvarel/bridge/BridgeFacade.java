/*
 * Lazily looks up an IBridgeProvider from ServiceManager and forwards requests for a Context, an
 * IH5Bridge, a native id, a web view activity class and a package name to it. Failures are logged
 * and turned into null or fallback values. Four getters go through getBridgeProvider, which caches
 * the provider in a static field. getInnoPackageName reads that field directly, so it depends on
 * an earlier getter having filled it. The two ad getters load fixed class names by reflection
 * instead.
 */
package com.norvarel.bridge;

import android.content.Context;
import android.util.Log;

import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.bridge.function.ad.IBiddingAdProvider;
import com.norvarel.bridge.function.ad.ICpcNativeProvider;
import com.norvarel.framework.core.service.ServiceManager;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BridgeFacade {

    /**
     * Set to the fully qualified class name in the static initializer, and used as the tag for
     * every error log here.
     */
    private static final String logTag;
    private static IBridgeProvider bridgeProvider;
    private static ICpcNativeProvider cpcNativeProvider;
    private static IBiddingAdProvider biddingAdProvider;

    static {
        MethodBeat.i(5427);
        logTag = BridgeFacade.class.getName();
        MethodBeat.o(5427);
    }

    /**
     * Looks up the provider only while the cache is null. A null result is retried on the next
     * call, and a non-null one is reused on later calls.
     */
    private static IBridgeProvider getBridgeProvider() {
        MethodBeat.i(5419);
        if (bridgeProvider == null) {
            bridgeProvider = ServiceManager.get(IBridgeProvider.class);
        }
        MethodBeat.o(5419);
        return bridgeProvider;
    }

    public static Context getContext2() {
        MethodBeat.i(5420);
        // If getBridgeProvider yields null, the next call throws NullPointerException, which the
        // Exception handler turns into null.
        try {
            IBridgeProvider bridgeProvider = getBridgeProvider();
            Context context = bridgeProvider.getContext();
            MethodBeat.o(5420);
            return context;
        } catch (Exception e) {

            Log.e(logTag, "hey! context not provided!");
            MethodBeat.o(5420);
            return null;
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
            Log.e(logTag, "hey! IBridgeProvider not provided!");
            MethodBeat.o(5420);
            return null;
        }

    }


    public static IH5Bridge getH5Bridge() {
        MethodBeat.i(5421);
        try {
            IBridgeProvider bridgeProvider = getBridgeProvider();
            IH5Bridge h5Bridge = bridgeProvider.getH5bridge();
            MethodBeat.o(5421);
            return h5Bridge;
        } catch (Exception e) {
            Log.e(logTag, "hey! IH5Bridge not provided!");
            MethodBeat.o(5421);
            return null;
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
            Log.e(logTag, "hey! IBridgeProvider not provided!");
            MethodBeat.o(5421);
            return null;
        }

    }

    public static String getNativeId2() {
        MethodBeat.i(5422);
        try {
            IBridgeProvider bridgeProvider = getBridgeProvider();
            String nativeId = bridgeProvider.getNativeId();
            MethodBeat.o(5422);
            return nativeId;
        } catch (Exception e) {
            Log.e(logTag, "hey! getNativeId not provided!");
            MethodBeat.o(5422);
            return "业务忘记填 NativeId 了!";
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
            Log.e(logTag, "hey! IBridgeProvider not provided!");
            MethodBeat.o(5422);
            return null;
        }

    }

    public static Class getWebViewActivityClass(int type) {
        MethodBeat.i(5423);
        try {
            IBridgeProvider bridgeProvider = getBridgeProvider();
            Class activityClass = bridgeProvider.getWebViewActivityClassForIntent(type);
            MethodBeat.o(5423);
            return activityClass;
        } catch (Exception e) {
            Log.e(logTag, "hey! WebViewActivityClass not provided!");
            MethodBeat.o(5423);
            return null;
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
            Log.e(logTag, "hey! IBridgeProvider not provided!");
            MethodBeat.o(5423);
            return null;
        }
    }

    /**
     * Unlike the getters above, this does not call getBridgeProvider: with an empty cache it
     * returns an empty string. It has no catch, so an exception from the provider reaches the
     * caller.
     */
    public static String getInnoPackageName() {
        MethodBeat.i(5424);
        if (bridgeProvider == null) {
            MethodBeat.o(5424);
            return "";
        } else {
            String packageName = bridgeProvider.getInnoPackageName();
            MethodBeat.o(5424);
            return packageName;
        }

    }

    public static ICpcNativeProvider getCpcNativeProvider() {
        MethodBeat.i(5425);
        ICpcNativeProvider provider;
        // The new instance is never written back to cpcNativeProvider, so while that field is null
        // each call builds a fresh object.
        if (cpcNativeProvider == null) {
            try {
                // The named class must exist at runtime and have an accessible no-argument
                // constructor. A missing class, failed construction or wrong type throws an
                // Exception subclass and yields null.
                provider = (ICpcNativeProvider) Class.forName("com.iclicash.advlib.ui.front.CpcAdApi").newInstance();
            } catch (Exception e) {
                Log.e(logTag, "hey! ICpcNativeProvider not provided!");
                MethodBeat.o(5425);
                return null;
            } catch (ExceptionInInitializerError error) {
                error.printStackTrace();
                Log.e(logTag, "hey! ICpcNativeProvider not provided!");
                MethodBeat.o(5425);
                return null;
            }

            MethodBeat.o(5425);
        } else {
            provider = cpcNativeProvider;
            MethodBeat.o(5425);
        }

        return provider;
    }

    /**
     * Follows the same reflective pattern as getCpcNativeProvider, and the result is likewise not
     * stored in biddingAdProvider.
     */
    public static IBiddingAdProvider getBiddingAdProvider() {
        MethodBeat.i(5426);
        IBiddingAdProvider provider;
        if (biddingAdProvider == null) {
            try {
                provider = (IBiddingAdProvider) Class.forName("com.iclicash.advlib.ui.front.BiddingAdApi").newInstance();
            } catch (Exception e) {
                Log.e(logTag, "hey! IBiddingAdProvider not provided!");
                MethodBeat.o(5426);
                return null;
            } catch (ExceptionInInitializerError error) {
                error.printStackTrace();
                Log.e(logTag, "hey! IBiddingAdProvider not provided!");
                MethodBeat.o(5426);
                return null;
            }

            MethodBeat.o(5426);
        } else {
            provider = biddingAdProvider;
            MethodBeat.o(5426);
        }

        return provider;
    }
}
