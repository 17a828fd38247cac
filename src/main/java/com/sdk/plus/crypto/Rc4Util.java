/*
 * Implements RC4. processRc4 builds a 256-entry permutation from the key and XORs the data with
 * the keystream it generates. Encryption and decryption are the same operation, so both public
 * methods call processRc4 with the key string's default-charset bytes. Keys must be 1 to 256 bytes
 * long with at most three bytes equal to 14, and data must be non-empty, otherwise
 * IllegalArgumentException is thrown.
 */
package com.sdk.plus.crypto;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * rc4 加密
 */
public final class Rc4Util {

    private static void swap(int[] s, int x, int y) {
        int temp = s[x];
        s[x] = s[y];
        s[y] = temp;
    }

    private static boolean isKeyValid(byte[] key) {
        int len = key.length;
        if (len <= 0 || len > 256) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < len; ++i) {
            // Only bytes whose unsigned value is 14 are counted, and a fourth such byte rejects
            // the key.
            if ((key[i] & 0xff) == 14) {
                ++count;
                if (count > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    public static byte[] encryptWithKey(byte[] data, String key) {
        MethodBeat.i(4811);
        byte[] encrypt = processRc4(data, key.getBytes());
        MethodBeat.o(4811);
        return encrypt;
    }

    private static byte[] processRc4(byte[] data, byte[] key) {
        MethodBeat.i(4813);
        if (!isKeyValid(key)) {
            IllegalArgumentException e = new IllegalArgumentException("key is fail!");
            MethodBeat.o(4813);
            throw e;
        }
        if (data.length <= 0) {
            IllegalArgumentException e = new IllegalArgumentException("data is fail!");
            MethodBeat.o(4813);
            throw e;
        }
        int tableSize = 256;
        // A new table is built on every call, so each call starts the keystream from its
        // beginning.
        int[] s = new int[tableSize];
        for (int i = 0; i < s.length; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < s.length; i++) {
            // s[i], j and the masked key byte are never negative, so the added tableSize and the
            // outer % 256 only keep j in 0 to 255. For example, with i = 0, s[0] = 0, j = 0 and
            // key byte 0x41, j becomes 65.
            j = ((((s[i] + j) + (key[i % key.length] & 255)) % 256) + tableSize) % 256;
            swap(s, i, j);
        }
        byte[] res = new byte[data.length];
        int x = 0;
        int y = 0;
        for (int k = 0; k < res.length; k++) {
            // x steps 1, 2, …, 255, 0, and y accumulates s[x]. After the swap, the keystream byte
            // is s[(s[x] + s[y]) % 256], which is XORed with the data byte.
            x = ((x + 1) + tableSize) % tableSize;
            y = (y + s[x] + tableSize) % tableSize;
            swap(s, x, y);
            res[k] = (byte) (((byte) (s[((s[y] + s[x]) + tableSize) % tableSize])) ^ data[k]);
        }
        MethodBeat.o(4813);
        return res;
    }

    public static byte[] decryptWithKey(byte[] data, String key) {
        MethodBeat.i(4812);
        byte[] decrypt = processRc4(data, key.getBytes());
        MethodBeat.o(4812);
        return decrypt;
    }
}
