/*
 * Reads phone identifiers (device ID, subscriber ID and SIM serial number) from TelephonyManager.
 * It uses either the plain getters or, for a given SIM slot, slot-taking overloads called through
 * reflection. Most getters use the shared RuntimeInfo.context, and every failure in the string
 * getters becomes an empty string. The subscription ID is looked up in the telephony siminfo
 * provider and is -1 when nothing matches. SIM serials shorter than 20 characters are discarded.
 */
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
     * Returns null below API 21, for a negative slot, or when the lookup or the call throws, for
     * example on a missing method or a SecurityException wrapped in InvocationTargetException. One
     * Integer is passed, so the call succeeds only when the overload found takes a single
     * int-compatible parameter.
     */
    private static Object invokeForSlot(int slot, String methodName) {
        MethodBeat.i(4574);
        Object result;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) RuntimeInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // If findParameterTypes returns null, getMethod finds the no-argument overload,
                // and invoking it with one argument throws, which gives null.
                Method method = telephonyManager.getClass().getMethod(methodName, findParameterTypes(methodName));
                if (slot >= 0) {
                    result = method.invoke(telephonyManager, new Object[]{Integer.valueOf(slot)});
                    MethodBeat.o(4574);
                    return result;
                }
            }
        } catch (Throwable e) {
        }
        result = null;
        MethodBeat.o(4574);
        return result;
    }

    /**
     * Scans TelephonyManager's declared methods in array order and stops at the first overload of
     * that name with at least one parameter. If only no-argument overloads exist, an empty array
     * is returned; if the name is absent, null is returned.
     */
    private static Class[] findParameterTypes(String methodName) {
        MethodBeat.i(4573);
        Class[] parameterTypes = null;
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < declaredMethods.length; i++) {
                if (methodName.equals(declaredMethods[i].getName())) {
                    parameterTypes = declaredMethods[i].getParameterTypes();
                    if (parameterTypes.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        }
        MethodBeat.o(4573);
        return parameterTypes;
    }

    /**
     * Returns "" without the READ_PHONE_STATE permission, when the ID is empty, or when anything
     * throws.
     */
    public static String getDeviceId() {
        String deviceId;
        MethodBeat.i(4568);
        String fallback = "";
        try {
            if (PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) RuntimeInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId is called twice, once to test for emptiness and once for the value
                // returned.
                if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                    deviceId = telephonyManager.getDeviceId();
                    MethodBeat.o(4568);
                    return deviceId;
                }
            }
            deviceId = "";
            MethodBeat.o(4568);
            return deviceId;
        } catch (Throwable e) {
            deviceId = fallback;
            MethodBeat.o(4568);
            return deviceId;
        }
    }

    /**
     * A negative slot or any failure gives "". A non-String result fails the cast, which is caught
     * and also becomes "".
     */
    public static String getDeviceId(int slot) {
        MethodBeat.i(4567);
        String deviceId;
        try {
            Object result = invokeForSlot(slot, "getDeviceId");
            if (result != null) {
                deviceId = (String) result;
            } else {
                deviceId = "";
            }
        } catch (Throwable e) {
            deviceId = "";
        }
        MethodBeat.o(4567);
        return deviceId;
    }

    /**
     * Uses the given context instead of RuntimeInfo.context and checks no permission; a
     * SecurityException is caught and leaves "".
     */
    public static String getSimSerialNumber(Context context) {
        MethodBeat.i(4572);
        String serialNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!TextUtils.isEmpty(telephonyManager.getSimSerialNumber())) {
                serialNumber = telephonyManager.getSimSerialNumber();
            } else {
                serialNumber = "";
            }
            // Serials shorter than 20 characters are cleared: a 19-character value yields "",
            // while 20 or more pass through unchanged.
            if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() < 20) {
                serialNumber = "";
            }
        } catch (Throwable e) {
        }
        MethodBeat.o(4572);
        return serialNumber;
    }

    /**
     * Same slot-based reflection path as getDeviceId(int), followed by the same 20-character
     * minimum as the context-based overload.
     */
    public static String getSimSerialNumber(int slot) {
        MethodBeat.i(4571);
        String serialNumber = "";
        try {
            Object result = invokeForSlot(slot, "getSimSerialNumber");
            if (result != null) {
                serialNumber = (String) result;
            } else {
                serialNumber = "";
            }
            if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() < 20) {
                serialNumber = "";
            }
        } catch (Throwable e) {
        }
        MethodBeat.o(4571);
        return serialNumber;
    }

    /**
     * Returns the _id of the siminfo row whose sim_id equals the slot, taking the first row if
     * several match. Returns -1 when the provider is absent, no row matches, or the query or
     * column read throws.
     */
    public static int getSimSubscriptionId(int slot) {
        Cursor cursor = null;
        MethodBeat.i(4575);
        Uri siminfoUri = Uri.parse("content://telephony/siminfo");
        ContentResolver contentResolver = RuntimeInfo.context.getContentResolver();
        int subscriptionId = -1;
        try {
            cursor = contentResolver.query(siminfoUri, new String[]{"_id", "sim_id"}, "sim_id = ?", new String[]{String.valueOf(slot)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                subscriptionId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Throwable e) {
            subscriptionId = -1;
        }
        // Exceptions are caught above, so the cursor is closed on every path.
        if (cursor != null) {
            cursor.close();
        }
        MethodBeat.o(4575);
        return subscriptionId;
    }

    /**
     * Same rules as getDeviceId(): "" without READ_PHONE_STATE, for an empty value, or on any
     * exception.
     */
    public static String getSubscriberId() {
        String subscriberId;
        MethodBeat.i(4569);
        String fallback = "";
        try {
            if (PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) RuntimeInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (!TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
                    subscriberId = telephonyManager.getSubscriberId();
                    MethodBeat.o(4569);
                    return subscriberId;
                }
            }
            subscriberId = "";
            MethodBeat.o(4569);
            return subscriberId;
        } catch (Throwable e) {
            subscriberId = fallback;
            MethodBeat.o(4569);
            return subscriberId;
        }
    }

    /**
     * Reflection path as in getDeviceId(int); a negative slot or any failure gives "".
     */
    public static String getSubscriberId(int slot) {
        MethodBeat.i(4570);
        String subscriberId;
        try {
            Object result = invokeForSlot(slot, "getSubscriberId");
            if (result != null) {
                subscriberId = (String) result;
            } else {
                subscriberId = "";
            }
        } catch (Throwable e) {
            subscriberId = "";
        }
        MethodBeat.o(4570);
        return subscriberId;
    }
}
