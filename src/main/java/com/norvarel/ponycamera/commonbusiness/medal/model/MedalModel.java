package com.norvarel.ponycamera.commonbusiness.medal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medal the user has won: what the bubble and the medal card show, and what /medal/reward
 * claims (by type and name).
 */
public class MedalModel implements Serializable {

    private String name;
    private String title;
    private int type;
    /** Image shown on the medal card. */
    private String icon;
    /** Small image shown in the medal bubble. */
    @SerializedName("icon_url")
    private String iconUrl;
    /** Coins a reward video gives for this medal. */
    private int coin;
    /** When the medal was won, in seconds. */
    @SerializedName("fetch_time")
    private long fetchTime;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCoin() {
        return coin;
    }

    public long getFetchTime() {
        return fetchTime;
    }
}
