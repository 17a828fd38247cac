// Stand-in for the iclicash ad SDK's reward ("incite") video page (com.iclicash.advlib): it has no
// video to play and reports the failure to the listener.
package com.iclicash.advlib.ui.front;

import android.app.Activity;
import android.os.Bundle;

public class InciteADActivity {

    public static void showInciteVideo(Activity activity, Object extra, Bundle bundle, InciteVideoListener listener) {
        if (listener != null) {
            listener.onVideoFail(bundle);
        }
    }
}
