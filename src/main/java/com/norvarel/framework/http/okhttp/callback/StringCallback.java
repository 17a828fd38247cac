package com.norvarel.framework.http.okhttp.callback;

/** A callback that gets the answer's body as text. */
public abstract class StringCallback extends HttpCallback<String> {
}
