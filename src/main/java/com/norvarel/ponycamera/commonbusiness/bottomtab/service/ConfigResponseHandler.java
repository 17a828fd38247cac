/*
 * Adapts ResponseListener callbacks to BottomTabServiceImpl.onConfigResponse, passing every
 * argument through unchanged. It holds no state, and the private constructor keeps the static
 * INSTANCE the only instance, shared by every tab status request.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab.service;

import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class ConfigResponseHandler implements ResponseListener
{
    static final ResponseListener INSTANCE;

    static
    {
        MethodBeat.i(1553);
        INSTANCE = new ConfigResponseHandler();
        MethodBeat.o(1553);
    }

    @Override
    public void onResponse(boolean isOriginSuccess, int code, String message, String originResponse, Object rspData)
    {
        MethodBeat.i(1552);
        BottomTabServiceImpl.onConfigResponse(isOriginSuccess, code, message, originResponse, rspData);
        MethodBeat.o(1552);
    }

    private ConfigResponseHandler(){}
}
