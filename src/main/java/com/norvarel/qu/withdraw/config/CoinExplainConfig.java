/*
 * Carries the on/off switch and the text lines of the coin explanation, each bound to its JSON key
 * for Gson. The static initializer builds DEFAULT once through createDefault, which turns the
 * section on and adds five fixed lines.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class CoinExplainConfig {
    public static final CoinExplainConfig DEFAULT;

    static {
        MethodBeat.i(1733);
        DEFAULT = createDefault();
        MethodBeat.o(1733);
    }

    public static CoinExplainConfig createDefault() {
        MethodBeat.i(1732);
        CoinExplainConfig coinExplainConfig = new CoinExplainConfig();
        coinExplainConfig.setEnable(true);

        // The capacity of 16 only presizes the backing array; five lines are added, so it never
        // has to grow.
        List<String> coinContents = new ArrayList<>(16);
        coinContents.add("每日清理垃圾、签到或完成赚钱页面其他任务，均可获得金币。");
        coinContents.add("每天使用App时间越久，获得的金币就越多，金币可累计提现。");
        coinContents.add("工作日提现申请后，会根据您的使用行为分配到账时间，最快秒到账，最慢48小时到账。周六日提现最晚周一到账。");
        coinContents.add("如发现造假、作弊等违规操作，我们将阻止您使用App并取消您已获得的金币奖励。");
        coinContents.add("您可以在\"提现记录\"中查看提现状态。");
        coinExplainConfig.setContents(coinContents);

        MethodBeat.o(1732);
        return coinExplainConfig;
    }

    /**
     * 是否显示金币说明
     */
    @SerializedName("enable")
    private boolean enable;

    @SerializedName("contents")
    private List<String> contents;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored list itself, so edits a caller makes through it change this object,
     * including the shared DEFAULT.
     */
    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }
}
