package com.norvarel.ponycamera.commonbusiness.ad;

/**
 * Events of a reward video played through AdLauncher.launchRewardVideo or
 * launchBiddingRewardVideo. onAdError covers a video that failed to load or to play.
 */
public interface AdEventListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onAdError();

    void onReward();
}
