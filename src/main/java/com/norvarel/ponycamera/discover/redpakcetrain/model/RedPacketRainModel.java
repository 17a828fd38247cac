/*
 * Carries the ad slot ids, the fallback patch-ad image, the wait before the next rain and the
 * nested rain config for red-packet rain, mapped from JSON keys by Gson's @SerializedName. It
 * implements Serializable, and the nested RedPacketRainConfigModel also implements it, so a whole
 * instance can be serialized.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红包雨的广告ID及配置
 */

public class RedPacketRainModel implements Serializable {

    /**
     * An explicit id lets Java serialization keep reading stored or passed instances while
     * compatible fields are added.
     */
    private static final long serialVersionUID = -7251119082774927176L;

    /**
     * 激励广告id
     */
    @SerializedName("encourage_ad")
    private String adSlot;

    /**
     * 贴片广告id
     */
    @SerializedName("patch_ad")
    private String patchAdSlot;

    /**
     * 贴片广告兜底id
     */
    @SerializedName("default_patch_ad")
    private String defaultPatchAdSlot;

    /**
     * 贴片广告兜底图片
     */
    @SerializedName("default_patch_ad_image")
    private String defaultPatchAdImage;

    /**
     * 红包雨下次出现的等待时间
     */
    @SerializedName("count_down")
    private int nextRainCountDown;

    /**
     * 红包雨配置
     */
    @SerializedName("rain_config")
    private RedPacketRainConfigModel rainConfig;

    /**
     * Returns 0 when the count_down key is absent from the JSON.
     */
    public int getNextRainCountDown() {
        return nextRainCountDown;
    }

    public void setNextRainCountDown(int nextRainCountDown) {
        this.nextRainCountDown = nextRainCountDown;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }

    public String getPatchAdSlot() {
        return patchAdSlot;
    }

    public void setPatchAdSlot(String patchAdSlot) {
        this.patchAdSlot = patchAdSlot;
    }

    public String getDefaultPatchAdSlot() {
        return defaultPatchAdSlot;
    }

    public void setDefaultPatchAdSlot(String defaultPatchAdSlot) {
        this.defaultPatchAdSlot = defaultPatchAdSlot;
    }

    public String getDefaultPatchAdImage() {
        return defaultPatchAdImage;
    }

    public void setDefaultPatchAdImage(String defaultPatchAdImage) {
        this.defaultPatchAdImage = defaultPatchAdImage;
    }

    /**
     * Null when the JSON has no rain_config object, so callers reading the limits through it must
     * check first.
     */
    public RedPacketRainConfigModel getRainConfig() {
        return rainConfig;
    }

    public void setRainConfig(RedPacketRainConfigModel rainConfig) {
        this.rainConfig = rainConfig;
    }
}
