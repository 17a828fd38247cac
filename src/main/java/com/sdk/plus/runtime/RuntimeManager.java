/*
 * Persists the SDK's runtime values as integer-keyed rows in a "runtime" table in
 * GlobalState.cacheStore, and restores them into GlobalState and RuntimeInfo fields. The static
 * setters update a shared field and write its row. load() reads every row back, fills in missing
 * values, and hands the resulting uid to the app's WakedResultReceiver. Keys 103, 130, 131, 163,
 * 200 and 202 are written as DeviceInfo.encode output and read back through DeviceInfo.decode,
 * while counters and times are stored as decimal text. Paired MethodBeat.i/o calls with the same
 * number bracket each method on every exit path.
 */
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

public final class RuntimeManager {

    private static RuntimeManager instance;
    /**
     * Cached by queryReceiver once a receiver class is found; load() overwrites it with whatever
     * queryReceiver returns.
     */
    private WakedResultReceiver wakedReceiver;

    /**
     * Returns the cached receiver if present, otherwise finds the first broadcast receiver in the
     * app's own package that matches the action and has the package name as a category,
     * instantiates it by class name and caches it. A null result is not cached, so each later call
     * searches again.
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
                intent.setPackage(context.getPackageName());
                intent.addCategory(context.getPackageName());
                List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
                if (receivers != null && receivers.size() > 0) {
                    // Reflection needs an accessible no-arg constructor, and the class must extend
                    // WakedResultReceiver; any failure, including a ClassCastException, is caught,
                    // logged and yields null.
                    this.wakedReceiver = (WakedResultReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
                    receiver = this.wakedReceiver;
                    MethodBeat.o(4836);
                } else {
                    MethodBeat.o(4836);
                }
            } catch (Throwable throwable) {
                DebugLog.log("WUS_RDM", "queryReceiver ex:" + throwable.toString());
                MethodBeat.o(4836);
            }
        }
        return receiver;
    }

    /**
     * Lazily creates the single shared instance under the class lock, so concurrent first calls
     * still get one object.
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
     * Writes the text value under the integer key through cacheStore.replace; load() reads back
     * only the last value per key. Any failure is swallowed, so callers get no signal that nothing
     * was stored.
     */
    public static void saveString(int key, String value) {
        MethodBeat.i(4833);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", Integer.valueOf(key));
            contentValues.put("value", value);
            GlobalState.cacheStore.replace("runtime", contentValues);
            MethodBeat.o(4833);
        } catch (Throwable throwable) {
            MethodBeat.o(4833);
        }
    }

    /**
     * Same as saveString but stores raw bytes. load() only decodes keys in its blob list, so
     * encoded data must use one of those keys.
     */
    public static void saveBytes(int key, byte[] value) {
        MethodBeat.i(4834);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", Integer.valueOf(key));
            contentValues.put("value", value);
            GlobalState.cacheStore.replace("runtime", contentValues);
            MethodBeat.o(4834);
        } catch (Throwable throwable) {
            MethodBeat.o(4834);
        }
    }

    /**
     * Keeps memory and storage in step: key 126 is stored as text, which load() parses back with
     * Long.parseLong.
     */
    public static void setSuccessScanCount(long count) {
        MethodBeat.i(4830);
        GlobalState.successScanCount = count;
        saveString(126, String.valueOf(count));
        MethodBeat.o(4830);
    }

    /**
     * Elements must be Long objects. For example, [5, 17, 9] becomes "5,17,9", which is encoded
     * and stored under key 103, and load() splits it on commas. A non-Long element throws
     * ClassCastException after apList was already cleared and partly refilled, and then nothing is
     * saved.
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

    /**
     * A null uploadUrl throws a NullPointerException that is caught, so no row is written. Key 130
     * is restored in load().
     */
    public static void saveUploadUrl() {
        MethodBeat.i(4831);
        try {
            saveBytes(130, DeviceInfo.encode(GlobalState.uploadUrl.getBytes()));
            MethodBeat.o(4831);
        } catch (Exception e) {
            MethodBeat.o(4831);
        }
    }

    /**
     * Same pattern as saveUploadUrl, for serverHost under key 131.
     */
    public static void saveServerHost() {
        MethodBeat.i(4832);
        try {
            saveBytes(131, DeviceInfo.encode(GlobalState.serverHost.getBytes()));
            MethodBeat.o(4832);
        } catch (Exception e) {
            MethodBeat.o(4832);
        }
    }

    /**
     * Call after cacheStore, appKey, imei, appId and context in RuntimeInfo are set, because each
     * of them is read here. The steps run in this order: the storage key, all rows, defaults for
     * missing values, then the receiver notification.
     */
    public final void load() {
        MethodBeat.i(4828);
        Cursor cursor = null;
        try {
            // The storage key under 201 is read raw with Rc4Util and a digest of appKey. It does
            // not go through the general loop, which ignores case 201.
            cursor = GlobalState.cacheStore.query("select value from runtime where key=201");
            if (cursor != null && cursor.moveToFirst()) {
                RuntimeInfo.storageKey = new String(Rc4Util.decryptWithKey(cursor.getBlob(cursor.getColumnIndex("value")), DeviceInfo.digest(RuntimeInfo.appKey)));
            }
        } catch (Exception e) {
            DebugLog.log("WUS_RDM", "read skey ex = " + e.toString());
        } catch (Throwable throwable) {
            // Errors that are not Exceptions still close the cursor and end the trace before
            // propagating.
            if (cursor != null) {
                cursor.close();
            }
            MethodBeat.o(4828);
            throw throwable;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Logs only whether the key is set, never its value.
        DebugLog.log("WUS_RDM", "|storageKey = " + (TextUtils.isEmpty(RuntimeInfo.storageKey) ? "empty" : "***"));

        Cursor rowCursor = null;
        // last key that reached the switch, reported when reading fails
        int key = 0;
        try {
            // Rows come in ascending key order. If one key had several rows, the last one read
            // would win.
            rowCursor = GlobalState.cacheStore.query("select key, value from runtime order by key");
            if (rowCursor != null) {
                byte[] blobValue = null;
                while (rowCursor.moveToNext()) {
                    int rowKey = rowCursor.getInt(0);
                    String textValue = null;
                    try {
                        // these keys hold encoded blobs, all others plain text
                        if (rowKey == 103 || rowKey == 130 || rowKey == 131 || rowKey == 139 || rowKey == 157 || rowKey == 163 || rowKey == 165 || rowKey == 168 || rowKey == 170 || rowKey == 176 || rowKey == 178 || rowKey == 200 || rowKey == 201 || rowKey == 202) {
                            blobValue = rowCursor.getBlob(1);
                            if (blobValue != null) {
                                blobValue = DeviceInfo.decode(blobValue);
                            }
                            // A row whose blob is null or decodes to null is skipped before key is
                            // updated, so it cannot affect the error report.
                            if (blobValue == null) {
                                continue;
                            }
                        } else {
                            textValue = rowCursor.getString(1);
                        }
                    } catch (Throwable throwable) {
                        // unreadable rows are skipped
                        continue;
                    }
                    // Updated only for rows that were read successfully, so the exception log
                    // names the last row that reached parsing.
                    key = rowKey;
                    switch (key) {
                        case 102:
                            GlobalState.lastLocateTime = Long.parseLong(textValue);
                            break;
                        case 103:
                            // "5,17,9" yields apList [5, 17, 9]. An empty string makes
                            // Long.parseLong("") throw, which aborts the whole loop.
                            String[] items = new String(blobValue).split(",");
                            GlobalState.apList.clear();
                            for (int i = 0; i < items.length; i++) {
                                GlobalState.apList.add(Long.valueOf(Long.parseLong(items[i])));
                            }
                            break;
                        case 104:
                            GlobalState.totalScanCount = Long.parseLong(textValue);
                            break;
                        case 125:
                            GlobalState.failCount = Long.parseLong(textValue);
                            // A stored value larger than the current epoch milliseconds resets to
                            // 0.
                            if (GlobalState.failCount > System.currentTimeMillis()) {
                                GlobalState.failCount = 0L;
                            }
                            break;
                        case 126:
                            GlobalState.successScanCount = Long.parseLong(textValue);
                            break;
                        case 130:
                            GlobalState.uploadUrl = new String(blobValue);
                            break;
                        case 131:
                            GlobalState.serverHost = new String(blobValue);
                            break;
                        case 140:
                            GlobalState.pendingCount = Long.parseLong(textValue);
                            break;
                        case 141:
                            GlobalState.retryCount = Long.parseLong(textValue);
                            break;
                        case 142:
                            GlobalState.sentBytes = Long.parseLong(textValue);
                            break;
                        case 145:
                            GlobalState.startTimeMillis = Long.parseLong(textValue);
                            break;
                        case 154:
                            GlobalState.uploadCount = Long.parseLong(textValue);
                            DebugLog.log("WUS_RDM", "read LFLastTime = " + GlobalState.uploadCount);
                            break;
                        case 163:
                            GlobalState.deviceModel = new String(blobValue);
                            break;
                        case 181:
                            GlobalState.lastReportTime = Long.parseLong(textValue);
                            break;
                        case 200:
                            GlobalState.token = new String(blobValue);
                            DebugLog.log("WUS_RDM", "last dyn name = " + GlobalState.token);
                            break;
                        case 201:
                            // the storage key is read by its own query above
                            break;
                        case 202:
                            RuntimeInfo.uid = new String(blobValue);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure in any row ends the loop, so rows with higher keys keep their
            // previous in-memory values.
            DebugLog.log("WUS_RDM", "read DB exception = " + e.getMessage() + " " + key);
        } catch (Throwable throwable) {
            if (rowCursor != null) {
                rowCursor.close();
            }
            MethodBeat.o(4828);
            throw throwable;
        }
        if (rowCursor != null) {
            rowCursor.close();
        }

        // Zero means no stored value. The replacement is a random offset in [0, 86,400,000) ms,
        // for example 0.5 gives 43,200,000, and it is saved so later loads reuse it.
        if (GlobalState.lastLocateTime == 0L) {
            // random offset within one day
            saveString(102, String.valueOf(GlobalState.lastLocateTime = (long) (Math.random() * 24.0d * 3600.0d * 1000.0d)));
        }
        // Only a null key triggers regeneration. An empty decrypted string is kept as is.
        if (RuntimeInfo.storageKey == null) {
            try {
                // Falls back to digesting the literal "cantgetimei" when imei is null.
                if (!TextUtils.isEmpty(RuntimeInfo.storageKey = DeviceInfo.digest(RuntimeInfo.imei == null ? "cantgetimei" : RuntimeInfo.imei))) {
                    saveBytes(201, Rc4Util.decryptWithKey(RuntimeInfo.storageKey.getBytes(), DeviceInfo.digest(RuntimeInfo.appKey)));
                }
            } catch (Exception e) {
                DebugLog.log("WUS_RDM", "skey ex = " + e.toString());
            }
            String currentKey = RuntimeInfo.storageKey;
        }
        // The uid is created once and persisted under 202, so later loads restore the same value
        // instead of generating a new one.
        if (RuntimeInfo.uid == null) {
            try {
                String uuid = UUID.randomUUID().toString();
                DebugLog.log("WUS_RDM", "uuid1 = ".concat(String.valueOf(uuid)));
                RuntimeInfo.uid = DeviceInfo.digest(uuid);
            } catch (Throwable throwable) {
                DebugLog.log("WUS_RDM", "id1 ext :" + throwable.toString());
            }
            if (TextUtils.isEmpty(RuntimeInfo.uid)) {
                try {
                    // Fallback seed used only when digesting a random UUID produced nothing. It
                    // combines appId, the current time, availMem of a fresh MemoryInfo and appKey.
                    String seed = RuntimeInfo.appId + System.currentTimeMillis() + new ActivityManager.MemoryInfo().availMem + RuntimeInfo.appKey;
                    DebugLog.log("WUS_RDM", "uuid2 = ".concat(String.valueOf(seed)));
                    RuntimeInfo.uid = DeviceInfo.digest(seed);
                } catch (Throwable throwable) {
                    DebugLog.log("WUS_RDM", "id2 ext :" + throwable.toString());
                }
            }
            // Nothing is persisted when both attempts fail, so the next load tries again.
            if (!TextUtils.isEmpty(RuntimeInfo.uid)) {
                saveBytes(202, DeviceInfo.encode(RuntimeInfo.uid.getBytes()));
            }
        }
        String uid = RuntimeInfo.uid;
        try {
            // Runs on every load, so the receiver is told the uid each time, whether it was
            // restored or newly generated.
            this.wakedReceiver = queryReceiver(RuntimeInfo.context);
            if (this.wakedReceiver == null) {
                DebugLog.log("WUS_RDM", "you must extentd [WakedResultReceiver] for receiver waked event or check your AndroidManifest");
            } else if (!TextUtils.isEmpty(uid)) {
                this.wakedReceiver.onReceivedCid(uid);
            } else {
                DebugLog.log("WUS_RDM", "uuid is empty.");
            }
        } catch (Throwable throwable) {
            DebugLog.log("WUS_RDM", "notifyUserUuid ex :" + throwable.toString());
        }
        DebugLog.log("uid", "uid = " + RuntimeInfo.uid);
        Log.d("uid", "" + RuntimeInfo.uid);
        MethodBeat.o(4828);
    }

    /**
     * Binds the fixed port 48442. Returns null when binding fails for any reason, such as another
     * socket already holding the port.
     */
    public static ServerSocket openServerSocket() {
        MethodBeat.i(4835);
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket(48442);
            MethodBeat.o(4835);
        } catch (Throwable throwable) {
            MethodBeat.o(4835);
        }
        return serverSocket;
    }
}
