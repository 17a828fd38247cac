// Stand-in for the iclicash ad SDK's ad request (com.iclicash.advlib): it loads no ad and reports
// "no ad" to the request's load listener.
package com.iclicash.advlib.core;

public class IMultiAdRequest {

    public void invokeADV(AdRequestParam param) {
        if (param != null && param.getAdLoadListener() != null) {
            param.getAdLoadListener().onAdFailed("no ad");
        }
    }
}
