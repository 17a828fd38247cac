package com.norvarel.ponycamera.commonbusiness.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.iclicash.advlib.ui.banner.ADBanner;
import com.norvarel.open.common.utils.PreferenceUtils;

/**
 * Ad switches, and the ads that the reward dialogs show in a view: a bidding ad bound into a
 * container, or a banner in the SDK's ADBanner. Both are loaded through BannerAdLoader.
 */
public class AdManager {

    /** Bidding is on unless the server lists this device as disabled for it. */
    public static boolean isBiddingEnabled() {
        return BannerAdLoader.isDtuAllowed();
    }

    /** The reward video's countdown style needs a configured countdown time. */
    public static boolean isCountdownStyleEnabled() {
        return PreferenceUtils.getInt("key_incitevideo_time", 0) > 0;
    }

    public static void loadBannerAd(Activity activity, String slotId, ADBanner banner, AdLoadListener listener) {
        if (listener != null) {
            listener.onAdRequest();
        }
        BannerAdLoader.load(activity, slotId, banner, toCallback(listener));
    }

    public static void loadBiddingAd(String slotId, FrameLayout container, AdLoadListener listener) {
        if (listener != null) {
            listener.onAdRequest();
        }
        BannerAdLoader.loadView(slotId, container, toCallback(listener));
    }

    private static BannerAdCallback toCallback(final AdLoadListener listener) {
        return new BannerAdCallback() {
            // The banner reports a shown ad only as exposed, the bidding ad as loaded and then
            // exposed: the listener hears onAdLoaded once either way.
            private boolean loaded;

            @Override
            public void onLoaded() {
                notifyLoaded();
            }

            @Override
            public void onExposed() {
                notifyLoaded();
            }

            private void notifyLoaded() {
                if (!loaded && listener != null) {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) {
                    listener.onAdFailed(msg);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        };
    }
}
