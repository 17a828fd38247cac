package com.sdk.plus.crypto;

import java.util.Arrays;

/**
 * Decoder state of Base64Codec.decode: alphabet maps a byte to its 6-bit value in the standard
 * alphabet, '=' to -2 (padding) and every other byte to -1 (skipped). State 6 marks a failed decode.
 */
final class Base64Decoder {
    final int[] alphabet = new int[256];
    final byte[] output;
    int state;
    int value;
    int op;

    Base64Decoder(byte[] output) {
        this.output = output;
        Arrays.fill(alphabet, -1);
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < chars.length(); i++) {
            alphabet[chars.charAt(i)] = i;
        }
        alphabet['='] = -2;
    }
}
