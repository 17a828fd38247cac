/*
 * Adapts a ResponseHandler, such as the Builder's RequestResponse, to the envelope handling of
 * JsonResponseHandler. getObj first strips the envelope down to its data string through the
 * superclass, unless the delegate reports a non-API format. It then hands that string to the
 * delegate for typed parsing. URL, format flag and toast suppression all come from the delegate.
 */
package com.norvarel.ponycamera.commonbusiness.request;

import com.norvarel.framework.http.old.ResponseHandler;
import com.norvarel.ponycamera.commonbusiness.response.JsonResponseHandler;
import com.norvarel.ponycamera.commonbusiness.response.ToastSuppressible;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ResponseWrapper extends JsonResponseHandler {

    private ResponseHandler delegate;

    public ResponseWrapper(ResponseHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(1131);
        String url = delegate.getUrl();
        MethodBeat.o(1131);
        return url;
    }

    @Override
    public Object getObj(String body) {
        MethodBeat.i(1132);
        String jsonBody = body;
        // super.getObj yields null for error codes, for the logout codes and for malformed JSON,
        // and the delegate then receives that null.
        if (!isResponseNotApiFormat()) {
            jsonBody = (String) super.getObj(body);
        }

        Object result = delegate.getObj(jsonBody);
        MethodBeat.o(1132);
        return result;
    }

    @Override
    public boolean isToastSuppressed() {
        MethodBeat.i(1133);
        // Because super.getObj calls isToastSuppressed, this override lets the delegate's flag
        // decide whether the superclass shows an error toast. Delegates without the interface fall
        // back to false.
        if (delegate instanceof ToastSuppressible) {
            boolean result = ((ToastSuppressible) delegate).isToastSuppressed();
            MethodBeat.o(1133);
            return result;
        }
        boolean result = super.isToastSuppressed();
        MethodBeat.o(1133);
        return result;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        MethodBeat.i(1134);
        boolean result = delegate.isResponseNotApiFormat();
        MethodBeat.o(1134);
        return result;
    }
}
