/*
 * Sends requests through HttpUtils2 to the ApiStubServer the way the app does and checks what
 * reaches the listener: a parsed StartModel for the config, a failure with the HTTP status for an
 * unknown path, code -1 once the server is down, and a failure callback on every try of a
 * download. send builds a GET with a response class, a device param and a listener, then idles
 * until the listener fires and stores its arguments in answer for the assertions.
 */
package com.norvarel.ponycamera.commonbusiness.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.model.StartModel;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;

/** An ApiRequest2 sent through HttpUtils2 reaches the API (the stub server) and its listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {

    /** What the listener received: success, code, request key, message, parsed data. */
    private Object[] answer;

    @Before
    public void startServer() throws Exception {
        Launcher.startApiServer();
    }

    @After
    public void stopServer() {
        Launcher.stopApiServer();
    }

    @Test
    public void configRequestReachesTheListenerParsed() throws Exception {
        send("/app/getConfig");
        // The listener's key is the request path, so it is checked against the path sent.
        assertEquals(true, answer[0]);
        assertEquals(0, answer[1]);
        assertEquals("/app/getConfig", answer[2]);
        StartModel config = (StartModel) answer[4];
        assertEquals("discover", config.getFirstBottomTab().getTabKey());
        // The stub's config lists six bottom-bar entries, and its withdraw URL is built on the
        // stub's own base URL.
        assertEquals(6, config.getBottom_bar().size());
        assertTrue(config.getUrlWithdraw().startsWith(ApiStubServer.baseUrl()));
        assertEquals(1, config.getIs_new_device());
    }

    @Test
    public void httpErrorsReachTheListenerAsFailures() throws Exception {
        send("/app/noSuchEndpoint");
        assertEquals(false, answer[0]);
        // An unknown path reaches the listener as a failure carrying the HTTP status 404 and no
        // parsed data.
        assertEquals(404, answer[1]);
        assertNull(answer[4]);

        // With the server stopped the connection itself fails, reported as -1 rather than an HTTP
        // status.
        ApiStubServer.stop();
        send("/app/getConfig");
        assertFalse((Boolean) answer[0]);
        assertEquals(-1, answer[1]);
        assertNull(answer[4]);
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() throws Exception {
        String url = ApiStubServer.baseUrl() + "/files/sticker.zip";
        // The URL is taken before the stop, so it names an address nothing answers and each
        // download fails.
        ApiStubServer.stop();
        File target = new File(BaseApplication.getInstance().getCacheDir(), "sticker.zip");
        AtomicInteger failures = new AtomicInteger();
        // Counts only failure callbacks; the AtomicInteger lets the callback and the waiting test
        // share the count across threads.
        HttpUtils2.ResponseCallback callback = (success, code, key, file) -> {
            if (!success) {
                failures.incrementAndGet();
            }
        };
        HttpUtils2.download(url, callback, null, target);
        Launcher.idleUntil(() -> failures.get() == 1);
        // A second download of the same URL and target must fail again rather than be skipped, so
        // the count reaches 2.
        HttpUtils2.download(url, callback, null, target);
        Launcher.idleUntil(() -> failures.get() == 2);
    }

    /** Sends a GET of path as the app does and waits (idling the main looper) for the listener. */
    private void send(String path) throws InterruptedException {
        // Cleared first so the wait below ends only on this request's answer.
        answer = null;
        ApiRequest2 request = ApiRequest2.Builder.get(path)
                .setResponseClass(StartModel.class)
                .addParam("device", "test-device")
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, String key, String message, Object data) {
                        // Stored in the order the answer field documents: success, code, key,
                        // message, data.
                        answer = new Object[]{success, code, key, message, data};
                    }
                })
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        Launcher.idleUntil(() -> answer != null);
        assertNotNull("no answer for " + path, answer);
    }
}
