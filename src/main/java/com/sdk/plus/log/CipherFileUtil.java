package com.sdk.plus.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The file log's cipher (AES/CFB as the SDK's AesHelper uses). Each write appends a fresh 16-byte
 * IV and then the encrypted lines, so each appended part decrypts on its own.
 */
final class CipherFileUtil {
    private static Cipher prepared;

    static void prepare() {
        try {
            prepared = Cipher.getInstance("AES/CFB/NoPadding");
        } catch (Exception e) {
            prepared = null;
        }
    }

    static Cipher getPrepared() {
        return prepared;
    }

    static OutputStream openOutput(File file, SecretKeySpec key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        prepared.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        FileOutputStream out = new FileOutputStream(file, true);
        out.write(iv);
        return new CipherOutputStream(out, prepared);
    }
}
