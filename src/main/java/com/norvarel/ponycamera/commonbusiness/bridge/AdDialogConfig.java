/*
 * Holds ad dialog settings that Gson fills from JSON, each field bound to the key in its
 * @SerializedName. The class has only the implicit no-argument constructor, so a key missing from
 * the JSON leaves that field's initializer in place: coin stays -1, the int counters and flags
 * stay 0, and the default ad image and URL keep their preset strings. Two getters turn null into
 * an empty string. Two int flags are exposed as booleans.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import com.google.gson.annotations.SerializedName;

public class AdDialogConfig {

    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("btn")
    private String buttonText;
    /**
     * A JSON without "coin" leaves -1 here, so callers can tell that case apart from an explicit
     * 0.
     */
    @SerializedName("coin")
    private int coin = -1;
    @SerializedName("addCoins")
    private int addCoins = 0;
    @SerializedName("icon")
    private int icon = 0;
    @SerializedName("adslotId")
    private String adSlotId;
    @SerializedName("defaultAdImg")
    private String defaultAdImage = "https://static.example/ad/default.gif";
    @SerializedName("defaultAdUrl")
    private String defaultAdUrl = "https://ads.example/jump";
    @SerializedName("gdtAppId")
    private String gdtAppId;
    @SerializedName("textBelowButton")
    private String textBelowButton;
    @SerializedName("dialogStyle")
    private int dialogStyle;
    @SerializedName("topSubTitle")
    private String topSubTitle;
    /**
     * This flag and closeButton are read only through "== 1", so 0, 2 or any other value means
     * false.
     */
    @SerializedName("closeAd")
    private int closeAd = 0;
    @SerializedName("closeBtn")
    private int closeButton = 0;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCoin() {
        return coin;
    }

    public int getAddCoins() {
        return addCoins;
    }

    public int getIcon() {
        return icon;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getDefaultAdImage() {
        return defaultAdImage;
    }

    public String getDefaultAdUrl() {
        return defaultAdUrl;
    }

    /**
     * This is the only setter, so button text is the only value that can change after parsing.
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Returns "" instead of null so callers can skip a null check. getTextBelowButton does the
     * same.
     */
    public String getGdtAppId() {
        return gdtAppId == null ? "" : gdtAppId;
    }

    public String getTextBelowButton() {
        return textBelowButton == null ? "" : textBelowButton;
    }

    public boolean isCloseAd() {
        return closeAd == 1;
    }

    public String getTopSubTitle() {
        return topSubTitle;
    }

    public boolean isCloseButton() {
        return closeButton == 1;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }
}
