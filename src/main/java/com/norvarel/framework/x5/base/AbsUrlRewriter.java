package com.norvarel.framework.x5.base;

/**
 * Decides where a URL the X5 page loads goes: Self loads it in the same view, Open consumes it,
 * Nothing leaves it to the web view. This default leaves every URL to the web view.
 */
public class AbsUrlRewriter {
    public enum LoadingStatus {
        Open, Self, Nothing
    }

    protected final Object host;

    /** The host (an activity or fragment, or null) a subclass opens URLs with. */
    public AbsUrlRewriter(Object host) {
        this.host = host;
    }

    public LoadingStatus getLoadingStatus(String url) {
        return LoadingStatus.Nothing;
    }
}
