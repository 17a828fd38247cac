package com.norvarel.ponycamera.commonbusiness.ad;

/**
 * Results of a banner or bidding ad loaded into a view through AdManager.
 */
public interface AdLoadListener {

    void onAdRequest();

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClicked();
}
