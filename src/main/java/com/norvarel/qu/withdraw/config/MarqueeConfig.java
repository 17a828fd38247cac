/*
 * Carries whether the marquee shows and the lines it scrolls, mapped to JSON by Gson. DEFAULT is
 * enabled and takes its lines from MarqueeHelper.getDefaultContents, and getContents falls back to
 * those same helper lines whenever the stored list is missing or empty.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qu.withdraw.helper.MarqueeHelper;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

/**
 * 跑马灯信息：是否显示、内容
 */
public class MarqueeConfig {
    public static final MarqueeConfig DEFAULT;

    static {
        MethodBeat.i(1731);
        DEFAULT = createDefault();
        MethodBeat.o(1731);
    }

    private static MarqueeConfig createDefault() {
        MethodBeat.i(1729);
        MarqueeConfig marqueeConfig = new MarqueeConfig();
        marqueeConfig.setEnable(true);
        marqueeConfig.setContents(MarqueeHelper.getDefaultContents());
        MethodBeat.o(1729);
        return marqueeConfig;
    }

    /**
     * 是否显示跑马灯
     */
    @SerializedName("enable")
    private boolean enable;

    @SerializedName("contents")
    private List<String> contents;

    public MarqueeConfig() {
    }

    /**
     * Leaves contents null, so getContents returns the helper's default lines until setContents is
     * called.
     */
    public MarqueeConfig(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<String> getContents() {
        List<String> list;
        MethodBeat.i(1730);
        // Null and empty are both treated as unset: with contents of size 0 the helper list comes
        // back, and with size 1 or more the stored list comes back unchanged.
        if (this.contents == null || this.contents.size() < 1) {
            list = MarqueeHelper.getDefaultContents();
            MethodBeat.o(1730);
        } else {
            list = this.contents;
            MethodBeat.o(1730);
        }
        return list;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }
}
