/*
 * Hashes byte arrays and returns null on failure. digest looks up its algorithm by its configured
 * name and returns null if no provider offers it, while digestSha1 returns a 20-byte SHA-1 hash or
 * null on any exception.
 */
package com.sdk.plus.crypto;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {

    public static byte[] digest(byte[] data) {
        byte[] result = null;
        MethodBeat.i(4800);
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
        }
        // messageDigest is null only when getInstance threw NoSuchAlgorithmException.
        if (messageDigest == null) {
            MethodBeat.o(4800);
        } else {
            messageDigest.update(data);
            result = messageDigest.digest();
            MethodBeat.o(4800);
        }
        return result;
    }

    public static byte[] digestSha1(byte[] dataBytes) {
        MethodBeat.i(4801);
        byte[] result;
        try {
            result = MessageDigest.getInstance("SHA-1").digest(dataBytes);
        } catch (Exception ex) {
            result = null;
        }
        MethodBeat.o(4801);
        return result;
    }

}
