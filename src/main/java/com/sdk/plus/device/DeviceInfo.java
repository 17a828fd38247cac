package com.sdk.plus.device;

import com.sdk.plus.context.RuntimeInfo;
import com.sdk.plus.crypto.DigestUtil;
import com.sdk.plus.crypto.Rc4Util;

import java.nio.charset.StandardCharsets;

/** The device id, the text digest, and the encoding of the runtime table's blobs. */
public final class DeviceInfo {

    public static String getDeviceId() {
        return TelephonyInfo.getDeviceId();
    }

    /** Lower-case hex of the SHA-1 of the text; null for null. */
    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        byte[] hash = DigestUtil.digestSha1(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** RC4 under the storage key; null while there is no storage key. */
    public static byte[] encode(byte[] data) {
        try {
            return Rc4Util.encryptWithKey(data, RuntimeInfo.storageKey);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static byte[] decode(byte[] data) {
        try {
            return Rc4Util.decryptWithKey(data, RuntimeInfo.storageKey);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
