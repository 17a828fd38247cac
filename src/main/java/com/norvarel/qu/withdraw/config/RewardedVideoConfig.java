/*
 * Holds the rewarded video switch and a map of display texts keyed by name, both mapped by Gson.
 * The only constructor fills the map with nine default texts, and DEFAULT is built through it in
 * the disabled state.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoConfig {
    public static final RewardedVideoConfig DEFAULT;

    static {
        MethodBeat.i(1728);
        DEFAULT = createDefault();
        MethodBeat.o(1728);
    }

    /**
     * Passing false leaves DEFAULT disabled, yet it still carries every default text in extras.
     */
    private static RewardedVideoConfig createDefault() {
        MethodBeat.i(1726);
        RewardedVideoConfig rewardedVideoConfig = new RewardedVideoConfig(false);
        MethodBeat.o(1726);
        return rewardedVideoConfig;
    }

    /* 是否启用激励视频 */
    @SerializedName("enable")
    private boolean enable;

    /**
     * 扩展参数
     * "countdown_award_des":"可完成提现",提现机会开始倒计时的奖励描述
     * "close_dialog_title": "任务提示",    点击关闭倒计时按钮弹框标题
     * "close_dialog_des": "观看完整广告可完成提现",    点击关闭倒计时按钮弹框描述
     * "close_dialog_exit_des": "放弃提现",    点击关闭倒计时按钮弹框退出文案
     * "close_dialog_continue_btn_des": "继续观看",    点击关闭倒计时按钮弹框继续观看文案
     * "countdown_wait_des": "提现机会即将到账",    倒计时进行中
     * "countdown_success_des": "提现机会已到账",    倒计时结束
     * "countdown_repeat_des": "不能重复获取提现机会",    重复获取倒计时
     * "countdown_fail_des": "加提现机会失败"    获取倒计时失败
     */
    @SerializedName("extras")
    private Map<String, String> extras;

    /**
     * Every instance built here starts with the nine keys listed on extras. Gson can also create
     * this class without running a constructor, because it has no no-argument one, and then extras
     * holds only what the JSON supplies.
     */
    public RewardedVideoConfig(boolean enable) {
        MethodBeat.i(1727);
        this.enable = enable;
        // A capacity of 16 holds nine entries without resizing: at the default load factor of 0.75
        // the threshold is 12, and 9 stays below it.
        this.extras = new HashMap<>(16);
        this.extras.put("countdown_award_des", "可完成提现");
        this.extras.put("close_dialog_title", "任务提示");
        this.extras.put("close_dialog_des", "观看完整广告可完成提现");
        this.extras.put("close_dialog_exit_des", "放弃提现");
        this.extras.put("close_dialog_continue_btn_des", "继续观看");
        this.extras.put("countdown_wait_des", "提现机会即将到账");
        this.extras.put("countdown_success_des", "提现机会已到账");
        this.extras.put("countdown_repeat_des", "不能重复获取提现机会");
        this.extras.put("countdown_fail_des", "加提现机会失败");
        MethodBeat.o(1727);
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns the live map, so changes made through it affect this instance, including the shared
     * DEFAULT.
     */
    public Map<String, String> getExtras() {
        return extras;
    }
}
