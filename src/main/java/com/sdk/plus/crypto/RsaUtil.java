/*
 * Parses an X.509-encoded RSA public key with KeyFactory and encrypts bytes with it through a
 * Cipher using the transformation in cipherTransformation. Both methods return null instead of
 * throwing when they fail.
 */
package com.sdk.plus.crypto;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {

    private static String cipherTransformation = "";

    private static String algorithmName = "RSA";

    public static PublicKey parsePublicKey(byte[] encodedKey) {
        MethodBeat.i(4823);
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
            PublicKey publicKey = KeyFactory.getInstance(algorithmName).generatePublic(keySpec);
            MethodBeat.o(4823);
            return publicKey;
        } catch (Throwable ignore) {
            MethodBeat.o(4823);
            return null;
        }
    }

    public static byte[] rsaEncrypt(byte[] content, PublicKey publicKey) {
        MethodBeat.i(4822);
        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            // Mode 1 is ENCRYPT_MODE. A null or unusable key makes init throw, which turns into a
            // null result.
            cipher.init(1, publicKey);
            result = cipher.doFinal(content);
        } catch (Exception ignore) {
            result = null;
        }
        MethodBeat.o(4822);
        return result;
    }
}
