/*
 * Runs one HTTP request described by a RequestConfig on a background thread and delivers a
 * verified, decrypted body through the config's callbacks. run chooses GET when config.data is
 * null and POST otherwise. POST gzips the body, adds signed headers, then encrypts the body with a
 * key derived from the signature header. Both request paths copy the response headers into the
 * caller's map, read the body and pass it to verifyResponse, which checks the GT_ERR header,
 * decrypts the body and compares its signature. The connection field is opened by the request
 * methods and released by disconnectConnection in their finally blocks.
 */
package com.sdk.plus.net;

import android.os.Process;
import android.text.TextUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.SdkConfig;
import com.sdk.plus.crypto.DigestUtil;
import com.sdk.plus.crypto.TokenCrypto;
import com.sdk.plus.log.LogUtils;
import com.sdk.plus.util.codec.GzipUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 RequestConfig 执行一次 HTTP 请求，并将结果回调给 RequestConfig
 */
public final class AsyncHttpTask implements Runnable {
    /**
     * Supplies the URL, timeouts, headers and body, and receives the onResponse, onFailure and
     * onError callbacks.
     */
    public RequestConfig config;
    /**
     * run returns before any network work whenever this is true.
     */
    private boolean cancelled = false;
    /**
     * Set by getRequest or postRequest so that disconnectConnection can release it afterwards.
     */
    private HttpURLConnection connection;

    public AsyncHttpTask(RequestConfig requestConfig) {
        this.config = requestConfig;
    }

    /**
     * 断开 Connection
     */
    private void disconnectConnection() {
        MethodBeat.i(4744);
        if (connection != null) {
            try {
                connection.disconnect();
                // Clearing the field makes a second call a no-op.
                connection = null;
            } catch (Throwable t) {
                LogUtils.debug("WUSAsyncHttpTask", t.toString());
            }
        }
        MethodBeat.o(4744);
    }

    /**
     * 添加签名请求头
     *
     * @param conn 连接
     * @param data 数据
     */
    private static void addSignedHeaders(HttpURLConnection conn, byte[] data) {
        MethodBeat.i(4745);
        if (conn == null) {
            MethodBeat.o(4745);
            return;
        }

        // Any failure is swallowed, so headers may be only partly added; postRequest detects a
        // missing GT_C_S header afterwards.
        try {
            // A null body is signed as zero bytes, which is what GET requests do.
            byte[] dataTmp = new byte[0];
            if (data != null) {
                dataTmp = data;
            }
            // addRequestProperty appends, so these sit alongside any same-named headers set from
            // config.headers instead of replacing them.
            conn.addRequestProperty("GT_C_T", "1");
            conn.addRequestProperty("GT_C_K", new String(TokenCrypto.emptyUtf8Bytes()));
            conn.addRequestProperty("GT_C_V", TokenCrypto.buildDeviceToken());

            // The same millisecond timestamp is sent as GT_T and fed into the signature.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signature = TokenCrypto.signWithSalt(timestamp, dataTmp);
            conn.addRequestProperty("GT_T", timestamp);
            conn.addRequestProperty("GT_C_S", signature);
        } catch (Throwable t) {
            // ignore
        }
        MethodBeat.o(4745);
    }

    /**
     * POST 请求
     *
     * @param respHeaders 响应头
     */
    private byte[] postRequest(Map<String, List<String>> respHeaders) {
        MethodBeat.i(4742);
        InputStream inputStream = null;
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream baos = null;

        try {
            URL url = new URL(config.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            connection.setDoInput(config.doInput);
            connection.setDoOutput(config.doOutput);
            connection.setRequestMethod("POST");
            connection.setUseCaches(config.useCaches);
            connection.setInstanceFollowRedirects(config.followRedirects);

            for (String key : config.headers.keySet()) {
                connection.setRequestProperty(key, config.headers.get(key));
            }

            // Compression comes first, so the signature covers the gzip bytes rather than
            // config.data.
            byte[] httpData = GzipUtils.gzipCompress(config.data);
            // 签名并加密
            addSignedHeaders(connection, httpData);
            // The signature is read back from the connection; if signing failed it is absent and
            // the compressed body is sent without encryption.
            String signature = connection.getRequestProperty("GT_C_S");

            if (signature != null) {
                httpData = TokenCrypto.encryptWithDeviceKey(httpData, DigestUtil.digest(signature.getBytes()));
            }

            // Returns without any callback; the finally block still closes and disconnects.
            if (httpData == null) {
                return null;
            }

            connection.connect();
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(httpData, 0, httpData.length);
            dataOutputStream.flush();

            // A non-200 status calls onFailure and skips the headers and body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (config != null) {
                    connection.getResponseCode();
                    config.onFailure();
                }
                return null;
            }

            // Headers reach the caller's map only for 200 responses.
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            if (headerFields != null) {
                respHeaders.putAll(headerFields);
            }
            inputStream = connection.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }

            // A null result from verifyResponse makes run skip onResponse.
            return (baos.toByteArray() != null) ? verifyResponse(connection, baos.toByteArray()) : null;
        } catch (Throwable t) {
            // Any thrown error, including timeouts and I/O failures, is reported here, and the
            // method then returns null.
            if (config != null) {
                config.onError(t);
            }
            LogUtils.debug("WUSAsyncHttpTask", t.toString());
        } finally {
            // Closing failures are ignored so they cannot replace the result or a reported error.
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable e) {
                // 关闭失败不影响返回结果
            }
            disconnectConnection();
            MethodBeat.o(4742);
        }
        return null;
    }

    /**
     * 校验返回数据
     *
     * @param conn HttpURLConnection
     * @param data 数据
     * @return 处理后数据
     */
    private static byte[] verifyResponse(HttpURLConnection conn, byte[] data) {
        MethodBeat.i(4746);
        try {
            // Only the exact value "0" passes; a missing header is treated as an error too.
            String errorCode = conn.getHeaderField("GT_ERR");
            if (errorCode == null || !errorCode.equals("0")) {
                LogUtils.debug("WUSAsyncHttpTask", "http parse code = " + String.valueOf(errorCode));
                return null;
            }

            // The response timestamp drives both the decryption key and the signature check.
            String timestamp = conn.getHeaderField("GT_T");
            if (timestamp == null) {
                return null;
            }

            String signature = conn.getHeaderField("GT_C_S");
            if (signature == null) {
                LogUtils.debug("WUSAsyncHttpTask", "signature empty");
                return null;
            }

            // The key is a digest of the response timestamp, while the request side derives it
            // from the signature.
            byte[] decryptData = TokenCrypto.decryptWithDeviceKey(data, DigestUtil.digest(timestamp.getBytes()));

            // The decrypted bytes are re-signed with the response timestamp; the body is returned
            // only when this string equals the GT_C_S header.
            String computedSignature = TokenCrypto.signWithSalt(timestamp, decryptData);

            if (computedSignature == null || !computedSignature.equals(signature)) {
                LogUtils.debug("WUSAsyncHttpTask", "signature empty or dismatch");
                return null;
            }

            return decryptData;
        } catch (Throwable t) {
            // Decryption or parsing errors give null without any callback, so run stays silent.
            return null;
        } finally {
            MethodBeat.o(4746);
        }
    }

    /**
     * GET 请求
     *
     * @param respHeaders 响应头
     * @return 请求结果
     */
    private byte[] getRequest(Map<String, List<String>> respHeaders) {
        MethodBeat.i(4743);
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;

        try {
            URL url = new URL(config.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            connection.setDoInput(config.doInput);
            connection.setRequestMethod("GET");
            connection.setUseCaches(config.useCaches);
            connection.setInstanceFollowRedirects(config.followRedirects);

            for (String key : config.headers.keySet()) {
                connection.setRequestProperty(key, config.headers.get(key));
            }

            // 签名
            addSignedHeaders(connection, null);

            // For error statuses, getInputStream throws before the code check, so such failures
            // reach onError rather than onFailure.
            inputStream = connection.getInputStream();
            baos = new ByteArrayOutputStream();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (config != null) {
                    connection.getResponseCode();
                    config.onFailure();
                }
                return null;
            }

            // As with POST, headers are copied only after a 200 status.
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            if (headerFields != null) {
                respHeaders.putAll(headerFields);
            }

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            return (baos.toByteArray() != null) ? verifyResponse(connection, baos.toByteArray()) : null;
        } catch (Throwable t) {
            if (config != null) {
                config.onError(t);
            }
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable e) {
                // 关闭失败不影响返回结果
            }
            disconnectConnection();
            MethodBeat.o(4743);
        }
    }

    @Override
    public final void run() {
        MethodBeat.i(4741);
        // Exceptions thrown here, including those from onResponse, are swallowed.
        try {
            // This changes the priority of the calling thread, and it stays in effect after run
            // returns.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (cancelled) {
                return;
            }
            cancelled = false;

            if (config == null) {
                return;
            }

            // 判断请求数据大小
            if (config.data != null && config.data.length > SdkConfig.maxHttpDataSizeKb * 1024) {
                LogUtils.debug("WUSAsyncHttpTask",
                        "http data size (" + config.data.length + ") > max size (" + SdkConfig.maxHttpDataSizeKb * 1024 + ")");
                return;
            }

            // 校验 url 是否为空
            if (TextUtils.isEmpty(config.url)) {
                return;
            }

            // A fresh map, filled by the chosen request method with the response headers.
            Map<String, List<String>> connHeader = new HashMap<String, List<String>>();
            // Only null selects GET; an empty array is still sent by POST.
            byte[] result = (config.data == null) ? getRequest(connHeader) : postRequest(connHeader);

            // onResponse is called only after verification succeeds, with the decrypted bytes.
            if (result != null) {
                config.onResponse(connHeader, result);
            }
        } catch (Throwable t) {
            // ignore
        } finally {
            MethodBeat.o(4741);
        }
    }
}
