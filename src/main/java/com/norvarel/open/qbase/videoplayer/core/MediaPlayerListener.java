/*
 * Every event has an empty default, so a controller or a PlaybackListener overrides only the
 * events it cares about and ignores the rest. Nothing in this interface enforces the order of the
 * calls; that order is whatever the player view sends. Arguments such as loadType, what and extra
 * are passed as the player gives them.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

import org.json.JSONObject;

/** What a player view tells of its playback; each a no-op unless overridden. */
public interface MediaPlayerListener {
    default void onBeforeInit() {
    }

    default void onPlay(Uri uri) {
    }

    default void onIntercepted() {
    }

    default void onPrepared() {
    }

    default void onFirstFrameStart() {
    }

    default void onStarted() {
    }

    default void onPaused() {
    }

    default void onLoadStart(int loadType) {
    }

    default void onLoadEnd(int loadType) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onProgress(long position, long duration) {
    }

    default void onSeekStart() {
    }

    default void onSeekLoadComplete(boolean success) {
    }

    default void onReplay(boolean replay) {
    }

    default void onCompletion() {
    }

    default void onError(int what, String message) {
    }

    default void onScreenChanged(boolean fullScreen) {
    }

    default void onViewPause() {
    }

    default void onViewResume() {
    }

    default void onReport(JSONObject report) {
    }

    default void onDestroy(boolean played) {
    }
}
