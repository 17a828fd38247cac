package com.norvarel.framework.http.napi;

import okhttp3.Call;

/** Handle of a request on its way; cancelling it ends in the handler's onCancel. */
public class HttpHolder {
    private final Call call;

    HttpHolder(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
