/*
 * Holds an enable switch and a UrlConfig under their JSON keys, with a shared DEFAULT that is
 * enabled and has no urls of its own.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * H5 页面相关配置：是否启用、各个链接配置
 */
public class H5Config {
    public static final H5Config DEFAULT;

    static {
        MethodBeat.i(1725);
        DEFAULT = createDefault();
        MethodBeat.o(1725);
    }

    private static H5Config createDefault() {
        MethodBeat.i(1724);
        H5Config h5Config = new H5Config();
        h5Config.setEnable(true);
        MethodBeat.o(1724);
        return h5Config;
    }

    /**
     * 是否启用
     */
    @SerializedName("enable")
    private boolean enable;

    @SerializedName("urls")
    private UrlConfig urls;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * A null urls, as on DEFAULT or when the JSON has no urls key, returns UrlConfig.DEFAULT
     * instead of the missing value.
     */
    public UrlConfig getUrls() {
        return urls == null ? UrlConfig.DEFAULT : urls;
    }
}
