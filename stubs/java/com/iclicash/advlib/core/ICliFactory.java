// Stand-in for the iclicash ad SDK's factory (com.iclicash.advlib), an outside ad service that
// can't be had here: the requests it hands out load no ads and report "no ad".
package com.iclicash.advlib.core;

import android.content.Context;

public class ICliFactory {

    private static ICliFactory instance;

    private ICliFactory() {
    }

    /** One factory for the process, whatever the app key. */
    public static synchronized ICliFactory obtainInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new ICliFactory();
        }
        return instance;
    }

    public IMultiAdRequest createNativeMultiAdRequest() {
        return new IMultiAdRequest();
    }

    /** The banner request (type 3 of the SDK). */
    public AdRequest getADRequest_3() {
        return new AdRequest();
    }
}
