/*
 * Forwards AdLoader ad events to MainActivity: every ad action closes the activity's exit dialog
 * through dismissExitDialog, between MethodBeat trace calls.
 */
package com.norvarel.ponycamera.commonbusiness;

import com.norvarel.ponycamera.commonbusiness.ad.AdLoader;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class MainActivityAdAdapter implements AdLoader.AdEventListener {

    private final MainActivity mainActivity;

    MainActivityAdAdapter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdAction() {
        MethodBeat.i(1531);
        mainActivity.dismissExitDialog();
        MethodBeat.o(1531);
    }
}
