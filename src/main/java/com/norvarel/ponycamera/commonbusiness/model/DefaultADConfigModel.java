/*
 * Describes one ad as a title, an image URL and a jump URL. It can be built empty and filled
 * through setters, or filled in one step through the three-argument constructor. StartModel holds
 * one of these as default_clip_ad.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import java.io.Serializable;

public class DefaultADConfigModel implements Serializable {
    private String ad_title;
    private String ad_imgUrl;
    private String ad_jumpUrl;

    /**
     * Leaves all three fields null. Tools that build the object by reflection before filling it
     * need this no-argument constructor.
     */
    public DefaultADConfigModel() {
    }

    /**
     * The arguments are taken in the order title, image URL, jump URL.
     */
    public DefaultADConfigModel(String ad_title, String ad_imgUrl, String ad_jumpUrl) {
        this.ad_title = ad_title;
        this.ad_imgUrl = ad_imgUrl;
        this.ad_jumpUrl = ad_jumpUrl;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_imgUrl() {
        return ad_imgUrl;
    }

    public void setAd_imgUrl(String ad_imgUrl) {
        this.ad_imgUrl = ad_imgUrl;
    }

    public String getAd_jumpUrl() {
        return ad_jumpUrl;
    }

    public void setAd_jumpUrl(String ad_jumpUrl) {
        this.ad_jumpUrl = ad_jumpUrl;
    }
}
