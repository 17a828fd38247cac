package com.sdk.plus.runtime;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.WakedResultReceiver;
import com.sdk.plus.context.GlobalState;
import com.sdk.plus.context.RuntimeInfo;
import com.sdk.plus.crypto.Rc4Util;
import com.sdk.plus.device.DeviceInfo;
import com.sdk.plus.log.DebugLog;

import java.net.ServerSocket;
import java.util.List;
import java.util.UUID;

/**
 * Keeps runtime state in the "runtime" table of GlobalState.cacheStore, one row per integer key,
 * and mirrors it into GlobalState and RuntimeInfo. Every MethodBeat.i is paired with a
 * MethodBeat.o on each exit path, including before a rethrow.
 */
public final class RuntimeManager {

    private static RuntimeManager instance;
    private WakedResultReceiver wakedReceiver;

    /**
     * Caches the first matching receiver, so the package manager is queried and the class created
     * only once. Any failure, such as a class that does not extend WakedResultReceiver or has no
     * public no-argument constructor, is logged and gives null.
     */
    private WakedResultReceiver queryReceiver(Context context) {
        WakedResultReceiver receiver = null;
        MethodBeat.i(4836);
        if (this.wakedReceiver != null) {
            receiver = this.wakedReceiver;
            MethodBeat.o(4836);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("cn.sdk.plus.intent.WakedReceiver");
                // Package and category both limit the query to receivers declared by this app.
                intent.setPackage(context.getPackageName());
                intent.addCategory(context.getPackageName());
                List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
                if (queryBroadcastReceivers != null && queryBroadcastReceivers.size() > 0) {
                    this.wakedReceiver = (WakedResultReceiver) Class.forName(queryBroadcastReceivers.get(0).activityInfo.name).newInstance();
                    receiver = this.wakedReceiver;
                    MethodBeat.o(4836);
                } else {
                    MethodBeat.o(4836);
                }
            } catch (Throwable th) {
                DebugLog.log("WUS_RDM", "queryReceiver ex:" + th.toString());
                MethodBeat.o(4836);
            }
        }
        return receiver;
    }

    /**
     * The static synchronized and the inner block lock the same class monitor, which is reentrant.
     */
    public static synchronized RuntimeManager getInstance() {
        RuntimeManager runtimeManager;
        synchronized (RuntimeManager.class) {
            MethodBeat.i(4827);
            if (instance == null) {
                instance = new RuntimeManager();
            }
            runtimeManager = instance;
            MethodBeat.o(4827);
        }
        return runtimeManager;
    }

    /**
     * Write failures are swallowed, so callers cannot tell whether the row was stored.
     */
    public static void saveString(int i, String str) {
        MethodBeat.i(4833);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", Integer.valueOf(i));
            contentValues.put("value", str);
            GlobalState.cacheStore.replace("runtime", contentValues);
            MethodBeat.o(4833);
        } catch (Throwable th) {
            MethodBeat.o(4833);
        }
    }

    public static void saveBytes(int i, byte[] bArr) {
        MethodBeat.i(4834);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", Integer.valueOf(i));
            contentValues.put("value", bArr);
            GlobalState.cacheStore.replace("runtime", contentValues);
            MethodBeat.o(4834);
        } catch (Throwable th) {
            MethodBeat.o(4834);
        }
    }

    public static void setSuccessScanCount(long j) {
        MethodBeat.i(4830);
        GlobalState.successScanCount = j;
        saveString(126, String.valueOf(j));
        MethodBeat.o(4830);
    }

    /**
     * The list must hold Long values. Any other element throws after apList was cleared and partly
     * refilled, and nothing is saved.
     */
    public static void setApList(List list) {
        MethodBeat.i(4829);
        try {
            GlobalState.apList.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                long longValue = ((Long) list.get(i)).longValue();
                GlobalState.apList.add(Long.valueOf(longValue));
                sb.append(longValue);
                // Items are joined as "1,2,3", the format that case 103 in load splits.
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
            saveBytes(103, DeviceInfo.encode(sb.toString().getBytes()));
            MethodBeat.o(4829);
        } catch (Exception e) {
            MethodBeat.o(4829);
        }
    }

    public static void saveUploadUrl() {
        MethodBeat.i(4831);
        try {
            // A null uploadUrl throws here, and nothing is saved.
            saveBytes(130, DeviceInfo.encode(GlobalState.uploadUrl.getBytes()));
            MethodBeat.o(4831);
        } catch (Exception e) {
            MethodBeat.o(4831);
        }
    }

    public static void saveServerHost() {
        MethodBeat.i(4832);
        try {
            saveBytes(131, DeviceInfo.encode(GlobalState.serverHost.getBytes()));
            MethodBeat.o(4832);
        } catch (Exception e) {
            MethodBeat.o(4832);
        }
    }

    public final void load() {
        MethodBeat.i(4828);
        Cursor cursor = null;
        try {
            // The storage key is read first, with its own query, and decrypted with the digest of
            // appKey, the same key used when it is written near the end of this method.
            cursor = GlobalState.cacheStore.query("select value from runtime where key=201");
            if (cursor != null && cursor.moveToFirst()) {
                RuntimeInfo.storageKey = new String(Rc4Util.decryptWithKey(cursor.getBlob(cursor.getColumnIndex("value")), DeviceInfo.digest(RuntimeInfo.appKey)));
            }
        } catch (Exception e) {
            DebugLog.log("WUS_RDM", "read skey ex = " + e.toString());
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            MethodBeat.o(4828);
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        DebugLog.log("WUS_RDM", "|storageKey = " + (TextUtils.isEmpty(RuntimeInfo.storageKey) ? "empty" : "***"));

        Cursor cursor1 = null;
        // last key that reached the switch, reported when reading fails
        int key = 0;
        try {
            // Rows come in key order. A parse error in the switch is an Exception caught outside
            // the loop, so it ends loading and all later keys keep their current values.
            cursor1 = GlobalState.cacheStore.query("select key, value from runtime order by key");
            if (cursor1 != null) {
                byte[] bArr = null;
                while (cursor1.moveToNext()) {
                    int rowKey = cursor1.getInt(0);
                    String str = null;
                    try {
                        // these keys hold encoded blobs, all others plain text
                        if (rowKey == 103 || rowKey == 130 || rowKey == 131 || rowKey == 139 || rowKey == 157 || rowKey == 163 || rowKey == 165 || rowKey == 168 || rowKey == 170 || rowKey == 176 || rowKey == 178 || rowKey == 200 || rowKey == 201 || rowKey == 202) {
                            bArr = cursor1.getBlob(1);
                            if (bArr != null) {
                                bArr = DeviceInfo.decode(bArr);
                            }
                            // A blob that decodes to null is skipped, like a missing row.
                            if (bArr == null) {
                                continue;
                            }
                        } else {
                            str = cursor1.getString(1);
                        }
                    } catch (Throwable th) {
                        // unreadable rows are skipped
                        continue;
                    }
                    key = rowKey;
                    switch (key) {
                        case 102:
                            GlobalState.lastLocateTime = Long.parseLong(str);
                            break;
                        case 103:
                            // An empty saved list splits into one empty string, and parsing it
                            // throws and ends the loop.
                            String[] split = new String(bArr).split(",");
                            GlobalState.apList.clear();
                            for (int i2 = 0; i2 < split.length; i2++) {
                                GlobalState.apList.add(Long.valueOf(Long.parseLong(split[i2])));
                            }
                            break;
                        case 104:
                            GlobalState.totalScanCount = Long.parseLong(str);
                            break;
                        case 125:
                            GlobalState.failCount = Long.parseLong(str);
                            // A stored value later than the current time is discarded as 0.
                            if (GlobalState.failCount > System.currentTimeMillis()) {
                                GlobalState.failCount = 0L;
                            }
                            break;
                        case 126:
                            GlobalState.successScanCount = Long.parseLong(str);
                            break;
                        case 130:
                            GlobalState.uploadUrl = new String(bArr);
                            break;
                        case 131:
                            GlobalState.serverHost = new String(bArr);
                            break;
                        case 140:
                            GlobalState.pendingCount = Long.parseLong(str);
                            break;
                        case 141:
                            GlobalState.retryCount = Long.parseLong(str);
                            break;
                        case 142:
                            GlobalState.sentBytes = Long.parseLong(str);
                            break;
                        case 145:
                            GlobalState.startTimeMillis = Long.parseLong(str);
                            break;
                        case 154:
                            GlobalState.uploadCount = Long.parseLong(str);
                            DebugLog.log("WUS_RDM", "read LFLastTime = " + GlobalState.uploadCount);
                            break;
                        case 163:
                            GlobalState.deviceModel = new String(bArr);
                            break;
                        case 181:
                            GlobalState.lastReportTime = Long.parseLong(str);
                            break;
                        case 200:
                            GlobalState.token = new String(bArr);
                            DebugLog.log("WUS_RDM", "last dyn name = " + GlobalState.token);
                            break;
                        case 201:
                            // the storage key is read by its own query above
                            break;
                        case 202:
                            RuntimeInfo.uid = new String(bArr);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log("WUS_RDM", "read DB exception = " + e.getMessage() + " " + key);
        } catch (Throwable th) {
            if (cursor1 != null) {
                cursor1.close();
            }
            MethodBeat.o(4828);
            throw th;
        }
        if (cursor1 != null) {
            cursor1.close();
        }

        // 0 means no value was stored. The new value is a random time within one day, for example
        // 0.5 gives 43,200,000 ms.
        if (GlobalState.lastLocateTime == 0L) {
            // random offset within one day
            saveString(102, String.valueOf(GlobalState.lastLocateTime = (long) (Math.random() * 24.0d * 3600.0d * 1000.0d)));
        }
        if (RuntimeInfo.storageKey == null) {
            try {
                // Without an IMEI, the key comes from a fixed fallback string, so it is the same
                // for every such device.
                if (!TextUtils.isEmpty(RuntimeInfo.storageKey = DeviceInfo.digest(RuntimeInfo.imei == null ? "cantgetimei" : RuntimeInfo.imei))) {
                    // Stored encrypted with the appKey digest, so the read at the top of the next
                    // load gives it back.
                    saveBytes(201, Rc4Util.decryptWithKey(RuntimeInfo.storageKey.getBytes(), DeviceInfo.digest(RuntimeInfo.appKey)));
                }
            } catch (Exception e) {
                DebugLog.log("WUS_RDM", "skey ex = " + e.toString());
            }
            String currentKey = RuntimeInfo.storageKey;
        }
        // A uid is created only when none was loaded, so it stays stable across runs once saved.
        if (RuntimeInfo.uid == null) {
            try {
                String str3 = UUID.randomUUID().toString();
                DebugLog.log("WUS_RDM", "uuid1 = ".concat(String.valueOf(str3)));
                RuntimeInfo.uid = DeviceInfo.digest(str3);
            } catch (Throwable th2) {
                DebugLog.log("WUS_RDM", "id1 ext :" + th2.toString());
            }
            // Second attempt, only when the UUID digest failed or came back empty.
            if (TextUtils.isEmpty(RuntimeInfo.uid)) {
                try {
                    String str4 = RuntimeInfo.appId + System.currentTimeMillis() + new ActivityManager.MemoryInfo().availMem + RuntimeInfo.appKey;
                    DebugLog.log("WUS_RDM", "uuid2 = ".concat(String.valueOf(str4)));
                    RuntimeInfo.uid = DeviceInfo.digest(str4);
                } catch (Throwable th3) {
                    DebugLog.log("WUS_RDM", "id2 ext :" + th3.toString());
                }
            }
            // An empty uid is not saved, so the next load tries again.
            if (!TextUtils.isEmpty(RuntimeInfo.uid)) {
                saveBytes(202, DeviceInfo.encode(RuntimeInfo.uid.getBytes()));
            }
        }
        String str = RuntimeInfo.uid;
        try {
            this.wakedReceiver = queryReceiver(RuntimeInfo.context);
            if (this.wakedReceiver == null) {
                DebugLog.log("WUS_RDM", "you must extentd [WakedResultReceiver] for receiver waked event or check your AndroidManifest");
            } else if (!TextUtils.isEmpty(str)) {
                this.wakedReceiver.onReceivedCid(str);
            } else {
                DebugLog.log("WUS_RDM", "uuid is empty.");
            }
        } catch (Throwable th4) {
            DebugLog.log("WUS_RDM", "notifyUserUuid ex :" + th4.toString());
        }
        DebugLog.log("uid", "uid = " + RuntimeInfo.uid);
        Log.d("uid", "" + RuntimeInfo.uid);
        MethodBeat.o(4828);
    }

    /**
     * Returns null when the fixed port cannot be bound, for example when another process already
     * holds it.
     */
    public static ServerSocket openServerSocket() {
        MethodBeat.i(4835);
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket(48442);
            MethodBeat.o(4835);
        } catch (Throwable th) {
            MethodBeat.o(4835);
        }
        return serverSocket;
    }
}
