/*
 * Turns the three outcomes of a request into calls to one ResponseListener.onResult. A successful
 * response becomes a map with keys "header" and "data", while failure and error both deliver null.
 * Any throwable from the listener or from decoding is swallowed, so nothing reaches the caller.
 */
package com.sdk.plus.callback;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import com.sdk.plus.net.RequestConfig;
import com.sdk.plus.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public final class ResponseAdapter extends RequestConfig {
    public ResponseAdapter(ResponseListener callback) {
        listener = callback;
    }

    /**
     * The body is decoded as UTF-8. A null body makes the String constructor throw, which is
     * caught, so the listener is then not called at all.
     */
    @Override
    public final void onResponse(Map headers, byte[] data) {
        MethodBeat.i(4734);
        try {
            if (listener != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("header", headers);
                result.put("data", new String(data, "utf-8"));
                listener.onResult(result);
            }
        } catch (Throwable e) {
            MethodBeat.o(4734);
            return;
        }
        MethodBeat.o(4734);
    }

    @Override
    public final void onFailure() {
        MethodBeat.i(4736);
        if (listener != null) {
            try {
                listener.onResult(null);
            } catch (Throwable e) {
                MethodBeat.o(4736);
                return;
            }
            MethodBeat.o(4736);
            return;
        }
        MethodBeat.o(4736);
    }

    @Override
    public final void onError(Throwable err) {
        MethodBeat.i(4735);
        if (listener != null) {
            try {
                listener.onResult(null);
            } catch (Throwable e) {
                MethodBeat.o(4735);
                return;
            }
            MethodBeat.o(4735);
            return;
        }
        MethodBeat.o(4735);
    }
}
