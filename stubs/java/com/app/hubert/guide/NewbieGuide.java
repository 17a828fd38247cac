// Stand-in for NewbieGuide (com.app.hubert.guide, not served): a new-user guide drawn over an
// activity. Entry point: NewbieGuide.with(activity) gives the Builder.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
