/*
 * Holds the ad float settings under their JSON keys for Gson, with one shared DEFAULT built in the
 * static initializer. The url field has no setter, so only the three-argument constructor or
 * deserialization can give it a value.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 广告浮标配置：是否启用、图标、广告链接
 */
public class AdFloatConfig {
    public static final AdFloatConfig DEFAULT;

    static {
        MethodBeat.i(1739);
        DEFAULT = createDefault();
        MethodBeat.o(1739);
    }

    /**
     * Returns a new disabled instance with a fixed icon address and url left null. DEFAULT is one
     * such instance shared by all callers, so calling a setter on it changes it for everyone.
     */
    public static AdFloatConfig createDefault() {
        MethodBeat.i(1738);
        AdFloatConfig withdrawConfig = new AdFloatConfig();
        withdrawConfig.setEnable(false);
        withdrawConfig.setIcon("https://cdn.app.example/lottie/cpc_icon.json");
        MethodBeat.o(1738);
        return withdrawConfig;
    }

    @SerializedName("enable")
    private boolean enable;

    @SerializedName("icon")
    private String icon;

    /**
     * 广告链接
     */
    @SerializedName("url")
    private String url;

    public AdFloatConfig() {
    }

    public AdFloatConfig(boolean enable, String icon, String url) {
        this.enable = enable;
        this.icon = icon;
        this.url = url;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }
}
