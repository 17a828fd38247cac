package com.norvarel.bridge;

public final class R {

    public static final class color {
        public static final int q_bridge_bg_system_bar = 0x7f060109;
        public static final int q_bridge_white_ff = 0x7f06010a;

    }


}
