package com.norvarel.qukan.utils.statusbar;

import android.graphics.Color;

/**
 * How UgcBaseActivity sets up the status bar: by default full screen (content under a transparent
 * bar) with dark text.
 */
public class StatusBarConfig {
    public boolean statusBarEnabled = true;
    /** Dark text on the bar. */
    public boolean darkFont = true;
    /** Full screen: the content is laid out under the bar. */
    public boolean fullScreen = true;
    /** Colour the bar above the content (when not full screen). */
    public boolean colorBar = false;
    /** The bar colour. */
    public int barColor = Color.TRANSPARENT;

    public static class StatusBarConfigBuilder {
        private final StatusBarConfig config = new StatusBarConfig();

        public StatusBarConfigBuilder setDarkFont(boolean darkFont) {
            config.darkFont = darkFont;
            return this;
        }

        public StatusBarConfigBuilder setFullScreen(boolean fullScreen) {
            config.fullScreen = fullScreen;
            return this;
        }

        /** Content that fits the system windows stays below the bar, so it is not full screen. */
        public StatusBarConfigBuilder setFitsSystemWindows(boolean fitsSystemWindows) {
            config.fullScreen = !fitsSystemWindows;
            return this;
        }

        public StatusBarConfig build() {
            return config;
        }
    }
}
