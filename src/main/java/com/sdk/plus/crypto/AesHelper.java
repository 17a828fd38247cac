/*
 * Provides AES helpers and a random hex generator. generateRandomHex turns 20 random bytes into a
 * 40-character uppercase hex string. generateAesKey derives a 128-bit key by seeding a
 * SecureRandom with the caller's bytes and passing it to a KeyGenerator; on API 28 and up it
 * caches the first key in GlobalState.signatureBytes and returns that cached key on later calls.
 * encryptAes and decryptAesBytes run their key bytes through generateAesKey before using
 * AES/CFB/NoPadding, while decryptAes uses its key bytes directly. Each method returns null when
 * it catches an exception.
 */
package com.sdk.plus.crypto;

import android.os.Build;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.GlobalState;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesHelper {

    public static String generateRandomHex() {
        MethodBeat.i(4806);
        String result;
        try {
            SecureRandom random = SecureRandom.getInstance("");
            byte[] keyBytes = new byte[20];
            random.nextBytes(keyBytes);
            StringBuffer sb = new StringBuffer(40);
            // Each byte becomes two hex digits, high nibble first. For example, byte 0xA7 (-89)
            // gives (b >> 4) & 15 = 10 and b & 15 = 7. The & 15 mask removes the sign bits that >>
            // copies in for negative bytes.
            for (byte b : keyBytes) {
                sb.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
            }
            result = sb.toString();
        } catch (Exception ignore) {
            result = null;
        }
        MethodBeat.o(4806);
        return result;
    }

    public static String decryptAes(byte[] contentKeyBytes, byte[] content, byte[] contentsIVBytes) {
        MethodBeat.i(4808);
        String result;
        try {
            // The caller's bytes are used as the AES key unchanged, so their length must be a
            // valid AES key length or init throws and the method returns null. With CFB and
            // NoPadding, the output is the same length as the input.
            SecretKeySpec key = new SecretKeySpec(contentKeyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(contentsIVBytes);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key, ivSpec);
            result = new String(cipher.doFinal(content), "UTF-8");
        } catch (Throwable ignore) {
            result = null;
        }
        MethodBeat.o(4808);
        return result;
    }

    public static byte[] generateAesKey(byte[] key) {
        MethodBeat.i(4807);
        byte[] result;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom;
            // On API 28 and up, once a key is cached it is returned without reading the key
            // argument, so different inputs give the same key for the rest of the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (GlobalState.signatureBytes != null) {
                    result = GlobalState.signatureBytes;
                    MethodBeat.o(4807);
                    return result;
                }
                secureRandom = SecureRandom.getInstance("");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                secureRandom = SecureRandom.getInstance("", new CryptoProvider());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                secureRandom = SecureRandom.getInstance("", "Crypto");
            } else {
                secureRandom = SecureRandom.getInstance("");
            }
            // The seed is set before KeyGenerator draws any bytes, which is what links the
            // generated key to the key argument. The 128 produces a 16-byte key.
            secureRandom.setSeed(key);
            keyGenerator.init(128, secureRandom);
            byte[] encoded = keyGenerator.generateKey().getEncoded();
            // The key is cached only on API 28 and up, and only when nothing is cached yet.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || GlobalState.signatureBytes != null) {
                result = encoded;
            } else {
                GlobalState.signatureBytes = encoded;
                result = encoded;
            }
        } catch (Throwable ignore) {
            result = null;
        }
        MethodBeat.o(4807);
        return result;
    }

    public static byte[] encryptAes(byte[] contentKeyBytes, byte[] content, byte[] contentsIVBytes) {
        MethodBeat.i(4809);
        byte[] result;
        try {
            // The caller's bytes are not the AES key here; they go through generateAesKey first.
            // Data encrypted this way must be decrypted with decryptAesBytes, which derives the
            // key the same way, not with decryptAes. Mode 1 is ENCRYPT_MODE.
            byte[] encodeFormat = generateAesKey(contentKeyBytes);
            SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(contentsIVBytes);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(1, key, ivSpec);
            result = cipher.doFinal(content);
        } catch (Throwable ignore) {
            result = null;
        }
        MethodBeat.o(4809);
        return result;
    }

    public static byte[] decryptAesBytes(byte[] contentKeyBytes, byte[] content, byte[] contentsIVBytes) {
        MethodBeat.i(4810);
        byte[] result;
        try {
            // Mirrors encryptAes with the same key derivation, so it reverses that method's output
            // when given the same key bytes and IV.
            byte[] encodeFormat = generateAesKey(contentKeyBytes);
            SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(contentsIVBytes);
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(2, key, ivSpec);
            result = cipher.doFinal(content);
        } catch (Throwable ignore) {
            result = null;
        }
        MethodBeat.o(4810);
        return result;
    }
}
