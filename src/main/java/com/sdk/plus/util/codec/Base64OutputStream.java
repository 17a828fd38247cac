/*
 * Base64-encodes bytes as they are written, packing up to three bytes into a 24-bit int and
 * emitting four alphabet characters per group. A short final group is padded with "=". write
 * encodes on every third byte, but a partial tail is emitted only by encodeBuffer, which close
 * calls and callers must call before reading the output. Line breaks with CRLF depend on
 * lineLength, which the constructor sets to 0, so output is one unbroken line.
 */
package com.sdk.plus.util.codec;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {
    /**
     * Pending bytes: the first in bits 16-23, the second in 8-15, the third in 0-7.
     */
    private int buffer;
    /**
     * Number of bytes pending in buffer, from 0 to 3.
     */
    private int bufferCount;
    /**
     * Characters written on the current line; grows by 4 per group.
     */
    private int lineChars;
    private int lineLength;
    private OutputStream out;

    public Base64OutputStream(OutputStream outputStream) {
        this.out = null;
        this.buffer = 0;
        this.bufferCount = 0;
        this.lineChars = 0;
        this.lineLength = 0;
        this.out = outputStream;
        this.lineLength = 0;
    }

    /**
     * Does nothing when no byte is pending; an IOException from the wrapped stream is rethrown
     * unchecked.
     */
    public final void encodeBuffer() {
        try {
            MethodBeat.i(4543);
            if (this.bufferCount > 0) {
                char encodedChar;
                if (this.lineLength > 0 && this.lineChars == this.lineLength) {
                    this.out.write("\r\n".getBytes());
                    this.lineChars = 0;
                }
                OutputStream outputStream = this.out;
                String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                // Shifting left by 8 drops the unused top byte, so >>> 26 yields bits 18-23; the
                // shifts by 14, 20 and 26 pick the next 6-bit groups. Example: bytes 'M','a','n'
                // give buffer 0x4D616E and indices 19, 22, 5, 46, which is "TWFu".
                outputStream.write(alphabet.charAt((this.buffer << 8) >>> 26));
                outputStream = this.out;
                alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                outputStream.write(alphabet.charAt((this.buffer << 14) >>> 26));
                outputStream = this.out;
                // One pending byte gives two characters and "==", and two pending bytes give three
                // characters and "=".
                if (this.bufferCount < 2) {
                    encodedChar = '=';
                } else {
                    alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                    encodedChar = alphabet.charAt((this.buffer << 20) >>> 26);
                }
                outputStream.write(encodedChar);
                OutputStream outputStream2 = this.out;
                if (this.bufferCount >= 3) {
                    encodedChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((this.buffer << 26) >>> 26);
                } else {
                    encodedChar = '=';
                }
                outputStream2.write(encodedChar);
                this.lineChars += 4;
                this.bufferCount = 0;
                this.buffer = 0;
            }
            MethodBeat.o(4543);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Flushes the partial group before closing the wrapped stream, so no trailing bytes are lost.
     */
    public final void close() throws IOException {
        MethodBeat.i(4542);
        encodeBuffer();
        this.out.close();
        MethodBeat.o(4542);
    }

    public final void write(int i) {
        MethodBeat.i(4541);
        // i & 255 keeps the low byte, and the shift of 16, 8 or 0 puts it in its slot by arrival
        // order.
        this.buffer = ((i & 255) << (16 - (this.bufferCount * 8))) | this.buffer;
        this.bufferCount++;
        if (this.bufferCount == 3) {
            encodeBuffer();
        }
        MethodBeat.o(4541);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
