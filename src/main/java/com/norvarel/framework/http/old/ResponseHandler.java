package com.norvarel.framework.http.old;

/** A parser that also says whether the answer comes in the API envelope (code, message, data). */
public interface ResponseHandler extends ResponseParser {
    /** True when the body is the bare answer, not wrapped in the API envelope. */
    boolean isResponseNotApiFormat();
}
