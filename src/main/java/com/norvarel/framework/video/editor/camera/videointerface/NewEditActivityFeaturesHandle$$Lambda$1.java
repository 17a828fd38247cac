/*
 * Adapts a ProgressHandler to ProgressListener by forwarding each onProgress value unchanged;
 * lambdaFactory$ and get$Lambda both just wrap the given handler.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

final /* synthetic */ class NewEditActivityFeaturesHandle$$Lambda$1 implements ProgressListener {
    private final ProgressHandler arg$1;

    private NewEditActivityFeaturesHandle$$Lambda$1(ProgressHandler progressHandler) {
        this.arg$1 = progressHandler;
    }

    private static ProgressListener get$Lambda(ProgressHandler progressHandler) {
        return new NewEditActivityFeaturesHandle$$Lambda$1(progressHandler);
    }

    public static ProgressListener lambdaFactory$(ProgressHandler progressHandler) {
        return new NewEditActivityFeaturesHandle$$Lambda$1(progressHandler);
    }

    @Override
    public void onProgress(float progress) {
        // ProgressHandler passes the value to its listener's onVolumeChanged, and does nothing
        // when no listener is set.
        this.arg$1.onProgress(progress);
    }
}
