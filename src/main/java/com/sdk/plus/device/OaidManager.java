package com.sdk.plus.device;

import android.content.Context;
import android.content.ServiceConnection;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.log.DebugLog;

import java.util.Timer;

/**
 * Process-wide holder of the OAID read from a bound identifier service. loaded stays false until
 * one read fully succeeds.
 */
public class OaidManager {
    private static volatile OaidManager instance = null;
    public Context context;
    public ServiceConnection connection;
    OpenDeviceBinder binderProxy;
    String oaid;
    boolean trackLimited;
    String hwidVersion;
    boolean loaded;
    public Timer timer;
    static String TAG = "OaidManager";

    private OaidManager() {
        MethodBeat.i(4621);
        this.timer = new Timer();
        this.connection = new OaidServiceConnection(this);
        MethodBeat.o(4621);
    }

    /**
     * Returns null until loaded. Without the hwid package the string ends in "#hwidVersion:", for
     * example "oaid:abc#isTrackLimited:false#hwidVersion:".
     */
    public final String getOaidInfo() {
        MethodBeat.i(4624);
        String oaidInfo = null;
        if (this.loaded)
            oaidInfo = "oaid:" + this.oaid + "#isTrackLimited:" + this.trackLimited + "#hwidVersion:" + this.hwidVersion;
        MethodBeat.o(4624);
        return oaidInfo;
    }

    public static OaidManager getInstance() {
        MethodBeat.i(4622);
        if (instance == null)
            synchronized (OaidManager.class) {
                if (instance == null)
                    instance = new OaidManager();
            }
        OaidManager oaidManager = instance;
        MethodBeat.o(4622);
        return oaidManager;
    }

    // reads the identifiers through the bound service; leaves loaded unset on failure
    static void readOaid(OaidManager manager) {
        MethodBeat.i(4625);
        try {
            // If either transaction throws, the earlier fields may be set but loaded stays false.
            manager.oaid = manager.binderProxy.getOaid();
            manager.trackLimited = manager.binderProxy.isTrackLimited();
            manager.hwidVersion = manager.getHwidVersion();
            manager.loaded = true;
        } catch (Throwable throwable) {
            MethodBeat.o(4625);
            return;
        }
        MethodBeat.o(4625);
    }

    static void unbindService(OaidManager manager) {
        MethodBeat.i(4626);
        // context must be set and connection bound, or this throws.
        manager.context.unbindService(manager.connection);
        DebugLog.debug(TAG, "oaid service unBind");
        MethodBeat.o(4626);
    }

    final String getHwidVersion() {
        MethodBeat.i(4623);
        try {
            // Returns the empty string when the package is not installed or the lookup fails.
            String versionName = this.context.getPackageManager().getPackageInfo("com.huawei.hwid", 0).versionName;
            MethodBeat.o(4623);
            return versionName;
        } catch (Throwable throwable) {
            MethodBeat.o(4623);
            return "";
        }
    }
}
