package com.norvarel.framework.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Outcome of an OkHttpUtils request, on the main thread. id is the request's id (0). */
public abstract class HttpCallback<T> {

    public abstract void onResponse(T response, int id);

    /** The request failed or its answer was not 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** Turns a 2xx response into T, on the worker thread; the body as text by default. */
    @SuppressWarnings("unchecked")
    public T parseResponse(Response response, int id) throws IOException {
        return (T) response.body().string();
    }
}
