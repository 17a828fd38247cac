/*
 * Routes request results to MainActivity: every onResponse call is passed through, with its
 * success flag, action code, url, raw response and data object, to onRewardResult.
 */
package com.norvarel.ponycamera.commonbusiness;

import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class MainActivityResponseAdapter implements ResponseListener {

    private final MainActivity mainActivity;

    MainActivityResponseAdapter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResponse(boolean isSuccess, int action, String url, String response, Object data) {
        MethodBeat.i(1530);
        mainActivity.onRewardResult(isSuccess, action, url, response, data);
        MethodBeat.o(1530);
    }
}
