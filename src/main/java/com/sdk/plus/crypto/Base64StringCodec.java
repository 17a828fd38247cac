/*
 * Decodes a Base64 String into bytes with the same state machine as Base64Codec.decode, but using
 * the tables of Base64StringDecoder. The string is converted to bytes first, decoded into a buffer
 * of len * 3 / 4 bytes, and trimmed to the length written. Malformed input throws
 * IllegalArgumentException.
 */
package com.sdk.plus.crypto;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class Base64StringCodec {

    static {
        MethodBeat.i(4815);
        MethodBeat.o(4815);
    }

    /**
     * 解码
     */
    public static byte[] decodeString(String in) {
        MethodBeat.i(4814);
        // getBytes() uses the platform default charset, so a non-ASCII character may become
        // several bytes, and each byte is looked up in the alphabet separately.
        byte[] bytes = in.getBytes();
        int len = bytes.length;
        // The buffer size is based on the byte length, not the character count. For example, 12
        // bytes give a 9-byte buffer.
        Base64StringDecoder decoder = new Base64StringDecoder(new byte[(len * 3 / 4)]);
        boolean success = false;
        // state 6 marks a decoder that has already failed
        if (decoder.state != 6) {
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
                            // A negative result means at least one character in the group is
                            // skipped or padding. Those groups fall through to the per-character
                            // switch below.
                            value = alphabet[bytes[p] & 0xff] << 18 | alphabet[bytes[p + 1] & 0xff] << 12
                                    | alphabet[bytes[p + 2] & 0xff] << 6 | alphabet[bytes[p + 3] & 0xff];
                            if (value < 0) {
                                break;
                            }
                            output[op + 2] = (byte) value;
                            output[op + 1] = (byte) (value >> 8);
                            output[op] = (byte) (value >> 16);
                            op += 3;
                            p += 4;
                        }
                        if (p >= len) {
                            break;
                        }
                    }
                    int digit = alphabet[bytes[p++] & 0xff];
                    // The state is the number of digits seen in the current group; states 4 and 5
                    // track one and two padding characters. Any other negative digit marks the
                    // decoder as failed.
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
                                // With two digits and padding, only the top 8 of the 12 bits form
                                // output.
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
                                // With three digits and padding, 18 bits give two bytes; the last
                                // 2 bits are discarded.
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
                            if (digit != -1) {
                                decoder.state = 6;
                                break decoding;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Input that ends after one digit, or after a single padding character, is
                // rejected. Unpadded tails of two or three digits still produce one or two bytes.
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
            MethodBeat.o(4814);
            throw illegalArgumentException;
        }
        byte[] result;
        // The array is trimmed only when skipped bytes or padding left it short of its length * 3
        // / 4 size.
        if (decoder.op == decoder.output.length) {
            result = decoder.output;
        } else {
            result = new byte[decoder.op];
            System.arraycopy(decoder.output, 0, result, 0, decoder.op);
        }
        MethodBeat.o(4814);
        return result;
    }

    private Base64StringCodec() {
    }

}
