package com.norvarel.framework.update;

public final class R {
    public static final class drawable {
        public static final int fake_ic_launcher;

        static {
            fake_ic_launcher = 2131230990;
        }
    }
}
