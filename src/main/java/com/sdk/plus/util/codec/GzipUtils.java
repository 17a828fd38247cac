/*
 * Byte-array helpers for base64 text encoding through Base64OutputStream, and for GZIP compression
 * and decompression with the java.util.zip streams over in-memory buffers. The gzip helpers return
 * null when the work throws. base64Encode instead wraps a failure in a RuntimeException. Streams
 * are closed afterwards, and errors from close are ignored.
 */
package com.sdk.plus.util.codec;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        MethodBeat.i(4547);
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                MethodBeat.o(4547);
                return;
            }
        }
    }

    /**
     * Produces ASCII base64 with no line breaks, for example 4 input bytes give 8 output bytes
     * with the last group padded "==". Null data throws NullPointerException from the
     * ByteArrayInputStream constructor, before any try.
     */
    public static byte[] base64Encode(byte[] data) {
        MethodBeat.i(4546);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            try {
                Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream);
                copyStream(byteArrayInputStream, base64OutputStream);
                // Emits the last one or two pending bytes with padding; without this call they
                // would be missing from the output.
                base64OutputStream.encodeBuffer();
            } catch (Throwable throwable) {
                RuntimeException runtimeException = new RuntimeException("Unexpected I/O error", throwable);
                MethodBeat.o(4546);
                throw runtimeException;
            }
        } catch (Throwable throwable) {
            try {
                byteArrayInputStream.close();
            } catch (Throwable ignored) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Throwable ignored) {
            }
            MethodBeat.o(4546);
            throw throwable;
        }
        try {
            byteArrayInputStream.close();
        } catch (Throwable ignored) {
        }
        try {
            byteArrayOutputStream.close();
        } catch (Throwable ignored) {
        }
        // toByteArray still works after close, because closing a ByteArrayOutputStream has no
        // effect on its contents.
        data = byteArrayOutputStream.toByteArray();
        MethodBeat.o(4546);
        return data;
    }

    /**
     * Returns the compressed bytes, or null if creating, writing or finishing throws, including
     * for null data.
     */
    public static byte[] gzipCompress(byte[] data) {
        GZIPOutputStream gzipOutputStream = null;
        MethodBeat.i(4544);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            // finish writes the remaining deflated data and the GZIP trailer, so the bytes taken
            // next form a complete GZIP stream; reading them before finish would give a truncated
            // one.
            gzipOutputStream.finish();
            data = byteArrayOutputStream.toByteArray();
            try {
                gzipOutputStream.close();
            } catch (Exception e) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception ignored) {
            }
            MethodBeat.o(4544);
        } catch (Throwable throwable) {
            data = null;
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception ignored) {
            }
            MethodBeat.o(4544);
        }
        return data;
    }

    /**
     * Reads the decompressed output one byte at a time. Returns null for data that is not GZIP, is
     * truncated or is corrupt; null data throws NullPointerException before the try.
     */
    public static byte[] gzipDecompress(byte[] data) {
        byte[] byteArray = null;
        MethodBeat.i(4545);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The constructor reads and checks the GZIP header at once, so a bad header fails here
            // and the method returns null.
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInputStream.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                gzipInputStream.close();
            } catch (Exception ignored) {
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) {
            }
        } catch (Throwable throwable) {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (Exception ignored) {
                }
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) {
            }
        }
        MethodBeat.o(4545);
        return byteArray;
    }
}
