package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/** Body of a response; read it once, as a stream or as text. */
public class HttpResponseBody implements Closeable {
    private final ResponseBody body;

    HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public InputStream getInputStream() {
        return byteStream();
    }

    /** The whole body as text, in the charset the response names (UTF-8 otherwise). */
    public String string() throws IOException {
        return body.string();
    }

    /** Length in bytes, or -1 when the server did not say. */
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public void close() {
        body.close();
    }
}
