// Stand-in for the maker's BoosterMultiDex (com.lechuan.midu.booster), a faster secondary-dex
// loader for API 19 and below. It is not served here; the stand-in installs the secondary dex
// files with the support library's MultiDex, which does the same job more slowly.
package com.lechuan.midu.booster;

import android.content.Context;
import android.support.multidex.MultiDex;

public final class BoosterMultiDex {

    private BoosterMultiDex() {
    }

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
