/*
 * Encodes and decodes Base64 over byte arrays. encode sizes an output array from the
 * Base64Encoder's padding and newline flags, lets the encoder fill it, and returns the result as
 * US-ASCII text. decode runs a character state machine using the Base64Decoder's alphabet table,
 * writes into a buffer of len * 3 / 4 bytes, and trims the buffer to the bytes it wrote. Malformed
 * input makes decode throw IllegalArgumentException.
 */
package com.sdk.plus.crypto;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

    static {
        MethodBeat.i(4826);
        MethodBeat.o(4826);
    }

    /**
     * 编码
     */
    public static String encode(byte[] in) {
        MethodBeat.i(4825);
        try {
            Base64Encoder encoder = new Base64Encoder();
            // Each complete 3-byte group becomes 4 characters. For example, 10 input bytes start
            // at 3 * 4 = 12, and the remainder is handled below.
            int outputLength = in.length / 3 * 4;

            // Without padding, a 1-byte remainder needs 2 characters and a 2-byte remainder needs
            // 3. With padding, any remainder takes a full 4-character group. So 10 bytes give 12 +
            // 2 = 14 unpadded or 12 + 4 = 16 padded.
            if (!encoder.doPadding) {
                switch (in.length % 3) {
                    case 1:
                        outputLength += 2;
                        break;
                    case 2:
                        outputLength += 3;
                        break;
                }
            } else if (in.length % 3 > 0) {
                outputLength += 4;
            }

            if (encoder.doNewline && in.length > 0) {
                // One line separator is counted per started block of 57 input bytes, which is 76
                // output characters. For example, 58 bytes give (57 / 57) + 1 = 2 lines, each
                // adding 1 byte, or 2 bytes when doCr is set.
                int lineCount = ((in.length - 1) / 57) + 1;
                int dLen = encoder.doCr ? 2 : 1;
                outputLength += lineCount * dLen;
            }

            encoder.output = new byte[outputLength];
            encoder.process(in, in.length);
            assert encoder.op == outputLength;
            String encode = new String(encoder.output, "US-ASCII");
            MethodBeat.o(4825);
            return encode;
        } catch (UnsupportedEncodingException e) {
            AssertionError error = new AssertionError(e);
            MethodBeat.o(4825);
            throw error;
        }
    }

    /**
     * 解码
     */
    public static byte[] decode(byte[] in) {
        MethodBeat.i(4824);
        int len = in.length;
        // len * 3 / 4 is an upper bound on the output, because every 4 characters decode to at
        // most 3 bytes; for example, 8 characters give a 6-byte buffer. Skipped bytes and padding
        // only reduce the count, and the result is trimmed at the end.
        Base64Decoder decoder = new Base64Decoder(new byte[(len * 3 / 4)]);
        boolean success = false;
        // state 6 marks a decoder that has already failed
        if (decoder.state != 6) {
            // The decoder's fields are copied into locals, and state and op are written back only
            // when decoding succeeds.
            int state = decoder.state;
            int value = decoder.value;
            byte[] output = decoder.output;
            int[] alphabet = decoder.alphabet;
            int p = 0;
            int op = 0;
            // alphabet maps a byte to its 6-bit value, -1 for a skipped byte and -2 for padding
            decoding:
            {
                while (p < len) {
                    if (state == 0) {
                        // fast path over whole 4-character groups
                        while (p + 4 <= len) {
                            // Any -1 or -2 entry stays negative after shifting, so the OR is
                            // negative and the fast path stops for character-by-character
                            // handling. For example, digits 19, 22, 5, 46 give 0x4D616E, which
                            // splits into bytes 0x4D, 0x61, 0x6E.
                            value = alphabet[in[p] & 0xff] << 18 | alphabet[in[p + 1] & 0xff] << 12
                                    | alphabet[in[p + 2] & 0xff] << 6 | alphabet[in[p + 3] & 0xff];
                            if (value < 0) {
                                break;
                            }
                            output[op + 2] = (byte) value;
                            output[op + 1] = (byte) (value >> 8);
                            output[op] = (byte) (value >> 16);
                            op += 3;
                            p += 4;
                        }
                        // If the fast path used up all input, the loop ends; otherwise the group
                        // that stopped it is handled one character at a time.
                        if (p >= len) {
                            break;
                        }
                    }
                    int digit = alphabet[in[p++] & 0xff];
                    // States 0 to 3 count the digits received for the current group. State 4 means
                    // one padding character followed two digits, and state 5 means padding is
                    // complete. Skipped (-1) bytes are ignored in every state.
                    switch (state) {
                        case 0:
                            if (digit >= 0) {
                                value = digit;
                                state++;
                            } else if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        case 1:
                            if (digit >= 0) {
                                value = value << 6 | digit;
                                state++;
                            } else if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        case 2:
                            if (digit >= 0) {
                                value = value << 6 | digit;
                                state++;
                            } else if (digit == -2) {
                                // Two digits hold 12 bits, and value >> 4 keeps the top 8 as one
                                // byte. A second padding character must follow, which is what
                                // state 4 waits for.
                                output[op++] = (byte) (value >> 4);
                                state = 4;
                            } else if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        case 3:
                            if (digit >= 0) {
                                value = value << 6 | digit;
                                output[op + 2] = (byte) value;
                                output[op + 1] = (byte) (value >> 8);
                                output[op] = (byte) (value >> 16);
                                op += 3;
                                state = 0;
                            } else if (digit == -2) {
                                // Three digits hold 18 bits, which give two bytes, value >> 10 and
                                // value >> 2; the low 2 bits are dropped.
                                output[op + 1] = (byte) (value >> 2);
                                output[op] = (byte) (value >> 10);
                                op += 2;
                                state = 5;
                            } else if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        case 4:
                            if (digit == -2) {
                                state++;
                            } else if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        case 5:
                            // After complete padding, only skipped bytes may appear.
                            if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // If input ends mid-group, a single digit (6 bits) cannot form a byte and a lone
                // padding character lacks its partner, so both are rejected. Two or three trailing
                // digits with no padding are accepted as if they were padded.
                switch (state) {
                    case 1:
                    case 4:
                        decoder.state = 6;
                        break decoding;
                    case 2:
                        output[op++] = (byte) (value >> 4);
                        break;
                    case 3:
                        output[op++] = (byte) (value >> 10);
                        output[op++] = (byte) (value >> 2);
                        break;
                    default:
                        break;
                }
                decoder.state = state;
                decoder.op = op;
                success = true;
            }
        }
        if (!success) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("");
            MethodBeat.o(4824);
            throw illegalArgumentException;
        }
        byte[] decoded;
        // The buffer is returned as is only when exactly full; otherwise the written prefix is
        // copied.
        if (decoder.op == decoder.output.length) {
            decoded = decoder.output;
        } else {
            decoded = new byte[decoder.op];
            System.arraycopy(decoder.output, 0, decoded, 0, decoder.op);
        }
        MethodBeat.o(4824);
        return decoded;
    }

    private Base64Codec() {
    }

}
