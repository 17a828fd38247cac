package com.norvarel.ponycamera.commonbusiness.model;

import java.io.Serializable;

/** The splash ad of the remote config (splash_ad): its ad slot id, and enable 1 to show it. */
public class SplashAdModel implements Serializable {
    private String ad_id;
    public int enable;

    public String getAdId() {
        return ad_id;
    }
}
