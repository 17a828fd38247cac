// Stand-in (see the class comment below and the README).
package com.qukan.media.player.download;

import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the download helper of the Qukan media player SDK: fetches a file over HTTP (GET)
 * on the calling thread with the timeouts of the given configuration and hands back the
 * response, whatever its status; the caller reads and closes it.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static HttpResponse downloadFileSync(String url, Configure configure) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(configure.connectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configure.readTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configure.writeTimeout(), TimeUnit.MILLISECONDS)
                .build();
        return new HttpResponse(client.newCall(new Request.Builder().url(url).get().build()).execute());
    }
}
