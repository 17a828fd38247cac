// Stand-in for the iclicash ad SDK's request parameters (com.iclicash.advlib): what a request asks
// for and the listeners it reports to.
package com.iclicash.advlib.core;

import android.os.Bundle;
import android.view.ViewGroup;

public class AdRequestParam {

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);
    }

    private ADLoadListener adLoadListener;

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    /**
     * Every setter except adLoadListener drops its argument, so the slot, sizes, container, extras
     * and reward-video listener reach nothing, whereas the real SDK uses them for its request.
     */
    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String adslotID) {
            return this;
        }

        public Builder gdtAppID(String gdtAppID) {
            return this;
        }

        public Builder adType(int adType) {
            return this;
        }

        public Builder bannerSize(int width, int height) {
            return this;
        }

        public Builder expectedPicSize(int width, int height) {
            return this;
        }

        public Builder adViewContainer(ViewGroup container) {
            return this;
        }

        public Builder extraBundle(Bundle bundle) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.adLoadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }
}
