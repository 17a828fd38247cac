package com.sdk.plus.crypto;

/**
 * Encoder state of Base64Codec.encode: the standard alphabet, with padding, on one line (header
 * values carry no line breaks). The caller sizes output; process() fills it and moves op.
 */
final class Base64Encoder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /** Input bytes per line when lines are broken: 57 bytes give 76 characters. */
    private static final int LINE_BYTES = 57;

    final boolean doPadding = true;
    final boolean doNewline = false;
    final boolean doCr = false;
    byte[] output;
    int op;

    void process(byte[] input, int len) {
        int p = 0;
        int lineBytes = 0;
        while (p < len) {
            int n = Math.min(3, len - p);
            int value = (input[p] & 0xff) << 16;
            if (n > 1) {
                value |= (input[p + 1] & 0xff) << 8;
            }
            if (n > 2) {
                value |= input[p + 2] & 0xff;
            }
            output[op++] = (byte) ALPHABET[(value >> 18) & 63];
            output[op++] = (byte) ALPHABET[(value >> 12) & 63];
            if (n > 1) {
                output[op++] = (byte) ALPHABET[(value >> 6) & 63];
            } else if (doPadding) {
                output[op++] = '=';
            }
            if (n > 2) {
                output[op++] = (byte) ALPHABET[value & 63];
            } else if (doPadding) {
                output[op++] = '=';
            }
            p += n;
            lineBytes += n;
            if (doNewline && (lineBytes == LINE_BYTES || p == len)) {
                if (doCr) {
                    output[op++] = '\r';
                }
                output[op++] = '\n';
                lineBytes = 0;
            }
        }
    }
}
