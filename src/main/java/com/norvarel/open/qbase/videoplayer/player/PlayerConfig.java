/*
 * Plain mutable settings whose defaults come from the field initialisers. The Builder sets only
 * some of the fields, and build returns that same object rather than a copy. So builder calls made
 * after build still change a config already handed out.
 */
package com.norvarel.open.qbase.videoplayer.player;

import android.graphics.Color;

/** How a player view plays: engine settings, looping, history, progress and screen behaviour. */
public class PlayerConfig {
    /**
     * Engine type chosen with setPlayerType; it is 15 when the builder never sets it.
     */
    public int version = 15;
    public boolean debugLog;
    public boolean enableP2P;
    public boolean loop;
    /**
     * Starts empty rather than null; setBizTag stores whatever it is given.
     */
    public String extraInfo = "";
    public int maxBufferDuration;
    /**
     * 0 unless enableCache sets it to 1; other levels can only be set by writing the field.
     */
    public int cacheLevel;
    /** Save the position on stop and start from it next time. */
    public boolean savePosition;
    /** Progress reports every this many ms; Integer.MAX_VALUE: none. */
    public int positionInterval = 1000;
    public boolean autoOrientation;
    public boolean adaptAspectRatio;
    public int aspectRatio;
    public boolean savePlayerStateOnPause;
    /**
     * On by default, like fillParent; the Builder has no setter for either, so turning them off
     * means writing the field.
     */
    public boolean trackWatchTime = true;
    public boolean audioFocusDisabled;
    public boolean muteOnStart;
    public boolean fillParent = true;
    /**
     * Opaque black behind the video when nothing else is set.
     */
    public int backgroundColor = Color.BLACK;
    /** An engine of the caller's; null: VideoPlayerImpl. */
    public BasePlayer customPlayer;

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder enableCache() {
            config.cacheLevel = 1;
            return this;
        }

        public Builder enableLooping() {
            config.loop = true;
            return this;
        }

        public Builder savingProgress() {
            config.savePosition = true;
            return this;
        }

        public Builder setBizTag(String tag) {
            config.extraInfo = tag;
            return this;
        }

        /**
         * Stored unchanged; 0, the default, is what a builder that never calls this gives.
         */
        public Builder setBufferTime(int millis) {
            config.maxBufferDuration = millis;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debugLog = debug;
            return this;
        }

        public Builder setMute(boolean mute) {
            config.muteOnStart = mute;
            return this;
        }

        public Builder setPlayerType(int version) {
            config.version = version;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
