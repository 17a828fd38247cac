/*
 * Computes MD5 digests of text or file content and renders the 16 digest bytes as 32 lower-case
 * hex characters; both public methods share newMd5 for the digest and toHex for the rendering.
 */
package com.norvarel.framework.core.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class SecurityUtils {

    /** The MD5 of the text's UTF-8 bytes; null text counts as "". */
    public static String md5(String text) {
        MessageDigest digest = newMd5();
        // Hashing UTF-8 bytes keeps the result the same on every device, whatever its default
        // charset.
        digest.update((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
        return toHex(digest.digest());
    }

    /** The MD5 of the file's content, null when it can't be read. */
    public static String getFileMd5(String path) {
        MessageDigest digest = newMd5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            // Any read failure, including a missing file, gives null rather than a digest of the
            // bytes read so far.
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble then low nibble, so the byte 0x0A becomes "0a" and each byte takes
            // exactly two characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
