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
     * Copies in 1 KB chunks until read() returns -1. Neither stream is closed here.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        MethodBeat.i(4547);
        byte[] bArr = new byte[1024];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                MethodBeat.o(4547);
                return;
            }
        }
    }

    /**
     * The Base64 stream is never closed. Instead, encodeBuffer() flushes the trailing 1–2 bytes
     * with padding. Any failure is rethrown as RuntimeException.
     */
    public static byte[] base64Encode(byte[] bArr) {
        MethodBeat.i(4546);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            try {
                Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream);
                copyStream(byteArrayInputStream, base64OutputStream);
                base64OutputStream.encodeBuffer();
            } catch (Throwable th) {
                RuntimeException runtimeException = new RuntimeException("Unexpected I/O error", th);
                MethodBeat.o(4546);
                throw runtimeException;
            }
        } catch (Throwable th2) {
            try {
                byteArrayInputStream.close();
            } catch (Throwable th3) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Throwable th4) {
            }
            MethodBeat.o(4546);
            throw th2;
        }
        try {
            byteArrayInputStream.close();
        } catch (Throwable th5) {
        }
        try {
            byteArrayOutputStream.close();
        } catch (Throwable th6) {
        }
        // ByteArrayOutputStream.close() has no effect, so reading the bytes after closing is fine.
        bArr = byteArrayOutputStream.toByteArray();
        MethodBeat.o(4546);
        return bArr;
    }

    /**
     * Returns null if compression fails.
     */
    public static byte[] gzipCompress(byte[] bArr) {
        GZIPOutputStream closeable = null;
        MethodBeat.i(4544);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            closeable = new GZIPOutputStream(byteArrayOutputStream);
            closeable.write(bArr);
            // finish() writes the gzip trailer, which must happen before toByteArray() so the
            // output is complete.
            closeable.finish();
            bArr = byteArrayOutputStream.toByteArray();
            try {
                closeable.close();
            } catch (Exception e) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception e2) {
            }
            MethodBeat.o(4544);
        } catch (Throwable th) {
            bArr = null;
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e3) {
                }
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception e4) {
            }
            MethodBeat.o(4544);
        }
        return bArr;
    }

    /**
     * Returns null for empty, non-gzip, or truncated input, because the failure happens either in
     * the constructor's header check or partway through reading.
     */
    public static byte[] gzipDecompress(byte[] bArr) {
        byte[] byteArray = null;
        MethodBeat.i(4545);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // Reads one byte per call.
                int read = gZIPInputStream.read();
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
                gZIPInputStream.close();
            } catch (Exception e2) {
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e4) {
                }
            }
            if (gZIPInputStream != null) {
                try {
                    gZIPInputStream.close();
                } catch (Exception e5) {
                }
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception e6) {
            }
        }
        MethodBeat.o(4545);
        return byteArray;
    }
}
