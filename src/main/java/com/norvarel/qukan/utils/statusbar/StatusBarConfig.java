package com.norvarel.qukan.utils.statusbar;

import android.graphics.Color;

/**
 * How UgcBaseActivity sets up the status bar: by default full screen (content under a transparent
 * bar) with dark text.
 */
public class StatusBarConfig {
    public boolean statusBarEnabled = true;
    /** Dark text on the bar. */
    public boolean barMode = true;
    /** Full screen: the content is laid out under the bar. */
    public boolean darkMode = true;
    /** Colour the bar above the content (when not full screen). */
    public boolean lightMode = false;
    /** The bar colour. */
    public int fontMode = Color.TRANSPARENT;

    public static class StatusBarConfigBuilder {
        private final StatusBarConfig config = new StatusBarConfig();

        public StatusBarConfigBuilder setDarkFont(boolean darkFont) {
            config.barMode = darkFont;
            return this;
        }

        public StatusBarConfigBuilder setFullScreen(boolean fullScreen) {
            config.darkMode = fullScreen;
            return this;
        }

        /** Content that fits the system windows stays below the bar, so it is not full screen. */
        public StatusBarConfigBuilder setFitsSystemWindows(boolean fitsSystemWindows) {
            config.darkMode = !fitsSystemWindows;
            return this;
        }

        public StatusBarConfig build() {
            return config;
        }
    }
}
