package com.norvarel.framework.http.napi;

/** HTTP method of a request: GET sends the params in the query, POST as a form body. */
public enum Method {
    Get,
    Post
}
