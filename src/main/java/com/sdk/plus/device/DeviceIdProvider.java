package com.sdk.plus.device;

import android.database.Cursor;
import android.net.Uri;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.RuntimeInfo;

public final class DeviceIdProvider {
    private static DeviceIdProvider instance = null;

    private static final Uri deviceIdUri;

    static {
        MethodBeat.i(4529);
        deviceIdUri = Uri.parse("content://com.sina.weibo.sdkProvider/query/deviceId");
        MethodBeat.o(4529);
    }

    private DeviceIdProvider() {
    }

    /**
     * Unsynchronized. Concurrent first calls may create separate instances, but they hold no
     * state.
     */
    public static DeviceIdProvider getInstance() {
        MethodBeat.i(4527);
        if (instance == null)
            instance = new DeviceIdProvider();
        DeviceIdProvider provider = instance;
        MethodBeat.o(4527);
        return provider;
    }

    /**
     * Returns "none" when there is no context, the provider is absent, the query fails, or there
     * are no rows. With several rows, the last row's value is returned.
     */
    public static String queryDeviceId() {
        String noDeviceId;
        MethodBeat.i(4528);
        if (RuntimeInfo.context == null) {
            noDeviceId = "none";
            MethodBeat.o(4528);
            return noDeviceId;
        }
        Cursor cursor = null;
        String deviceId = "none";

        try {
            cursor = RuntimeInfo.context.getContentResolver().query(deviceIdUri, new String[]{"device_id"}, null, null, null);
            if (cursor != null)
                while (cursor.moveToNext()) {
                    deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                }
        } catch (Throwable throwable) {
        } finally {
            // The cursor is closed on every path, including after a swallowed failure.
            if (cursor != null)
                cursor.close();
            MethodBeat.o(4528);
        }
        return deviceId;
    }
}
