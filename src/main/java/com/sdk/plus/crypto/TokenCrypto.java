/*
 * Builds and uses a device key stored in GlobalState.osVersion. buildKeyMaterial fills that field
 * with random hex when it is empty, derives an AES key from it and RSA-encrypts that key.
 * buildDeviceToken puts the device id's UTF-8 bytes in front of that material and Base64-encodes
 * the result. The two device-key methods run AES/CFB with a key derived from osVersion the same
 * way, so they return null while osVersion is null. signWithSalt Base64-encodes the SHA-1 hash of
 * data followed by salt.
 */
package com.sdk.plus.crypto;

import android.text.TextUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.GlobalState;
import com.sdk.plus.device.ByteCopier;
import com.sdk.plus.device.DeviceInfo;

import java.security.PublicKey;

public final class TokenCrypto {

    public static String signWithSalt(String data, byte[] salt) {
        MethodBeat.i(4819);
        String signature;
        try {
            byte[] dataBytes = data.getBytes("UTF-8");
            byte[] tempByte = new byte[dataBytes.length + salt.length];
            // The value copyBytes returns is used as the position where the salt starts.
            int offset = ByteCopier.copyBytes(dataBytes, tempByte, 0, dataBytes.length);
            if (salt.length > 0) {
                ByteCopier.copyBytes(salt, tempByte, offset, salt.length);
            }
            // If digestSha1 returns null, encode throws and the signature becomes null.
            signature = Base64Codec.encode(DigestUtil.digestSha1(tempByte));
        } catch (Throwable ignore) {
            signature = null;
        }
        MethodBeat.o(4819);
        return signature;
    }

    public static byte[] emptyUtf8Bytes() {
        MethodBeat.i(4816);
        byte[] bytes;
        try {
            bytes = "".getBytes("UTF-8");
        } catch (Throwable ignore) {
            bytes = null;
        }
        MethodBeat.o(4816);
        return bytes;
    }

    public static byte[] encryptWithDeviceKey(byte[] content, byte[] contentsIVBytes) {
        MethodBeat.i(4820);
        byte[] encrypted;
        try {
            encrypted = AesHelper.encryptAes(GlobalState.osVersion.getBytes("UTF-8"), content, contentsIVBytes);
        } catch (Throwable ignore) {
            encrypted = null;
        }
        MethodBeat.o(4820);
        return encrypted;
    }


    public static String buildDeviceToken() {
        MethodBeat.i(4818);
        String token;
        try {
            // buildKeyMaterial returns an empty array after its own exceptions, which leaves a
            // token holding only the device id. It returns null when rsaEncrypt fails quietly, and
            // the length access below then makes the token null.
            byte[] keyMaterial = buildKeyMaterial();

            byte[] deviceIdBytes = DeviceInfo.getDeviceId().getBytes("UTF-8");
            byte[] cipherPayload = new byte[deviceIdBytes.length + keyMaterial.length];
            int offset = ByteCopier.copyBytes(deviceIdBytes, cipherPayload, 0, deviceIdBytes.length);
            ByteCopier.copyBytes(keyMaterial, cipherPayload, offset, keyMaterial.length);
            token = Base64Codec.encode(cipherPayload);
        } catch (Throwable ignore) {
            token = null;
        }
        MethodBeat.o(4818);
        return token;
    }


    public static byte[] decryptWithDeviceKey(byte[] content, byte[] contentsIVBytes) {
        MethodBeat.i(4821);
        byte[] decryptAesBytes;
        try {
            decryptAesBytes = AesHelper.decryptAesBytes(GlobalState.osVersion.getBytes("UTF-8"), content, contentsIVBytes);
        } catch (Throwable ignore) {
            decryptAesBytes = null;
        }
        MethodBeat.o(4821);
        return decryptAesBytes;
    }


    private static byte[] buildKeyMaterial() {
        MethodBeat.i(4817);
        byte[] encryptedKey;
        try {
            if (TextUtils.isEmpty(GlobalState.osVersion)) {
                // The random hex string is generated once and reused for later calls in this
                // process.
                GlobalState.osVersion = AesHelper.generateRandomHex();
            }
            byte[] versionBytes = GlobalState.osVersion.getBytes("UTF-8");

            // On API 28 and up, generateAesKey may return its cached key rather than one derived
            // from versionBytes.
            byte[] osVersionKey = AesHelper.generateAesKey(versionBytes);
            // If the key bytes do not parse, publicKey is null and rsaEncrypt returns null.
            PublicKey publicKey = RsaUtil.parsePublicKey(Base64Codec.decode("".getBytes("UTF-8")));

            encryptedKey = RsaUtil.rsaEncrypt(osVersionKey, publicKey);
        } catch (Throwable ignore) {
            encryptedKey = new byte[0];
        }
        MethodBeat.o(4817);
        return encryptedKey;
    }
}
