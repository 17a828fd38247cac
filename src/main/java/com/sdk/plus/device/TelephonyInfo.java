package com.sdk.plus.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.RuntimeInfo;

import java.lang.reflect.Method;

public final class TelephonyInfo {
    /**
     * Calls the named TelephonyManager method with the slot as its only argument. This happens
     * only on API 21+ with slot >= 0. Any failure, including a signature that doesn't take one
     * int, gives null.
     */
    private static Object invokeForSlot(int i, String str) {
        MethodBeat.i(4574);
        Object obj;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) RuntimeInfo.context.getSystemService("phone");
            if (Build.VERSION.SDK_INT >= 21) {
                Method method = telephonyManager.getClass().getMethod(str, findParameterTypes(str));
                if (i >= 0) {
                    obj = method.invoke(telephonyManager, new Object[]{Integer.valueOf(i)});
                    MethodBeat.o(4574);
                    return obj;
                }
            }
        } catch (Throwable th) {
        }
        obj = null;
        MethodBeat.o(4574);
        return obj;
    }

    /**
     * Takes the first overload with at least one parameter. If only no-arg overloads exist, it
     * returns an empty array. If the name is unknown, it returns null.
     */
    private static Class[] findParameterTypes(String str) {
        MethodBeat.i(4573);
        Class[] clsArr = null;
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < declaredMethods.length; i++) {
                if (str.equals(declaredMethods[i].getName())) {
                    clsArr = declaredMethods[i].getParameterTypes();
                    if (clsArr.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable th) {
        }
        MethodBeat.o(4573);
        return clsArr;
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted, the value is empty, or anything throws.
     */
    public static String getDeviceId() {
        String deviceId;
        MethodBeat.i(4568);
        String str = "";
        try {
            if (PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) RuntimeInfo.context.getSystemService("phone");
                if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                    deviceId = telephonyManager.getDeviceId();
                    MethodBeat.o(4568);
                    return deviceId;
                }
            }
            deviceId = "";
            MethodBeat.o(4568);
            return deviceId;
        } catch (Throwable th) {
            deviceId = str;
            MethodBeat.o(4568);
            return deviceId;
        }
    }

    /**
     * A result that isn't a String throws ClassCastException, which is caught and gives "".
     */
    public static String getDeviceId(int i) {
        MethodBeat.i(4567);
        String str;
        try {
            Object result = invokeForSlot(i, "getDeviceId");
            if (result != null) {
                str = (String) result;
            } else {
                str = "";
            }
        } catch (Throwable th) {
            str = "";
        }
        MethodBeat.o(4567);
        return str;
    }

    /**
     * Values shorter than 20 characters are blanked, so only "" or a 20+ character value is
     * returned.
     */
    public static String getSimSerialNumber(Context context) {
        MethodBeat.i(4572);
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (!TextUtils.isEmpty(telephonyManager.getSimSerialNumber())) {
                str = telephonyManager.getSimSerialNumber();
            } else {
                str = "";
            }
            if (!TextUtils.isEmpty(str) && str.length() < 20) {
                str = "";
            }
        } catch (Throwable th) {
        }
        MethodBeat.o(4572);
        return str;
    }

    public static String getSimSerialNumber(int i) {
        MethodBeat.i(4571);
        String str = "";
        try {
            Object result = invokeForSlot(i, "getSimSerialNumber");
            if (result != null) {
                str = (String) result;
            } else {
                str = "";
            }
            if (!TextUtils.isEmpty(str) && str.length() < 20) {
                str = "";
            }
        } catch (Throwable th) {
        }
        MethodBeat.o(4571);
        return str;
    }

    /**
     * Looks up the siminfo row whose sim_id equals the slot and returns its _id. Returns -1 when
     * there is no row or the query fails. The cursor is closed on both paths because the catch
     * does not return.
     */
    public static int getSimSubscriptionId(int i) {
        Cursor query = null;
        MethodBeat.i(4575);
        Uri parse = Uri.parse("content://telephony/siminfo");
        ContentResolver contentResolver = RuntimeInfo.context.getContentResolver();
        int i2 = -1;
        try {
            query = contentResolver.query(parse, new String[]{"_id", "sim_id"}, "sim_id = ?", new String[]{String.valueOf(i)}, null);
            if (query != null && query.moveToFirst()) {
                i2 = query.getInt(query.getColumnIndex("_id"));
            }
        } catch (Throwable th) {
            i2 = -1;
        }
        if (query != null) {
            query.close();
        }
        MethodBeat.o(4575);
        return i2;
    }

    public static String getSubscriberId() {
        String subscriberId;
        MethodBeat.i(4569);
        String str = "";
        try {
            if (PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) RuntimeInfo.context.getSystemService("phone");
                if (!TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
                    subscriberId = telephonyManager.getSubscriberId();
                    MethodBeat.o(4569);
                    return subscriberId;
                }
            }
            subscriberId = "";
            MethodBeat.o(4569);
            return subscriberId;
        } catch (Throwable th) {
            subscriberId = str;
            MethodBeat.o(4569);
            return subscriberId;
        }
    }

    /**
     * Returns "" on null, a non-String result, or any failure.
     */
    public static String getSubscriberId(int i) {
        MethodBeat.i(4570);
        String str;
        try {
            Object result = invokeForSlot(i, "getSubscriberId");
            if (result != null) {
                str = (String) result;
            } else {
                str = "";
            }
        } catch (Throwable th) {
            str = "";
        }
        MethodBeat.o(4570);
        return str;
    }
}
