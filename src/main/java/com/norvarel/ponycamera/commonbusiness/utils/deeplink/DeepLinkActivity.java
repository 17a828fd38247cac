/*
 * Receives an incoming link from its intent data, hands the string to DeepLinkRouter, and then
 * finishes at once without showing anything.
 */
package com.norvarel.ponycamera.commonbusiness.utils.deeplink;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class DeepLinkActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(1314);
        super.onCreate(savedInstanceState);
        String dest = null;
        if (getIntent() != null && getIntent().getData() != null) {
            dest = getIntent().getData().toString();
        }
        // Any Throwable from routing is printed and swallowed, and finally makes sure finish()
        // runs; a missing intent or data leaves dest null, which the router logs and ignores.
        try {
            DeepLinkRouter.open(this, dest);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            finish();
        }
        MethodBeat.o(1314);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }

}
