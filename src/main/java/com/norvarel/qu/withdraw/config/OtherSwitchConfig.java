/*
 * Holds a single switch for changing the bound WeChat account, filled from JSON by Gson and
 * readable only through its getter.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class OtherSwitchConfig {

    public static final OtherSwitchConfig DEFAULT;

    static {
        MethodBeat.i(1723);
        DEFAULT = createDefault();
        MethodBeat.o(1723);
    }

    /**
     * DEFAULT is a plain new instance, so canChangeWx keeps the boolean default of false.
     */
    private static OtherSwitchConfig createDefault() {
        MethodBeat.i(1722);
        OtherSwitchConfig otherSwitchConfig = new OtherSwitchConfig();
        MethodBeat.o(1722);
        return otherSwitchConfig;
    }

    /**
     * 是否可切换微信账户
     */
    @SerializedName("can_change_wx")
    private boolean canChangeWx;

    public boolean isCanChangeWx() {
        return canChangeWx;
    }
}
