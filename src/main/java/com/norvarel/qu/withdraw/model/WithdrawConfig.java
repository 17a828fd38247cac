/*
 * Gathers every section of the withdraw page settings, one field per config class, each bound to a
 * JSON key for Gson. createDefault wires in the DEFAULT instance of each section, and the static
 * DEFAULT is built from it once when the class initializes. The getters return the stored objects
 * directly, with no fallback when a section is null.
 */
package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qu.withdraw.config.AdFloatConfig;
import com.norvarel.qu.withdraw.config.CoinExplainConfig;
import com.norvarel.qu.withdraw.config.H5Config;
import com.norvarel.qu.withdraw.config.MarqueeConfig;
import com.norvarel.qu.withdraw.config.OtherSwitchConfig;
import com.norvarel.qu.withdraw.config.ProfessionPopConfig;
import com.norvarel.qu.withdraw.config.RewardedVideoConfig;
import com.norvarel.qu.withdraw.config.WithdrawCopy;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 提现页配置模型
 */
public class WithdrawConfig {

    /**
     * Because the sections are shared DEFAULT objects, this instance and every other createDefault
     * result hold the very same section objects.
     */
    public static final WithdrawConfig DEFAULT;

    static {
        MethodBeat.i(1745);
        DEFAULT = createDefault();
        MethodBeat.o(1745);
    }

    /**
     * 获取默认配置项
     */
    public static WithdrawConfig createDefault() {
        // Reading each section's DEFAULT triggers that class's static initializer, so the first
        // call builds all eight section defaults.
        MethodBeat.i(1744);
        WithdrawConfig withdrawConfig = new WithdrawConfig();
        // Each setter stores the shared instance itself, so calling, for example, setEnable on a
        // section taken from a default config changes that section for every holder.
        withdrawConfig.setMarquee(MarqueeConfig.DEFAULT);
        withdrawConfig.setCoinExplain(CoinExplainConfig.DEFAULT);
        withdrawConfig.setAdFloat(AdFloatConfig.DEFAULT);
        withdrawConfig.setProfessionPop(ProfessionPopConfig.DEFAULT);
        withdrawConfig.setH5(H5Config.DEFAULT);
        withdrawConfig.setRewardedVideo(RewardedVideoConfig.DEFAULT);
        withdrawConfig.setOtherSwitch(OtherSwitchConfig.DEFAULT);
        withdrawConfig.setCopy(WithdrawCopy.DEFAULT);
        MethodBeat.o(1744);
        return withdrawConfig;
    }

    /**
     * 跑马灯配置
     */
    @SerializedName("marquee")
    private MarqueeConfig marquee;

    /**
     * 金币说明
     */
    @SerializedName("coin_explain")
    private CoinExplainConfig coinExplain;

    /**
     * 广告浮标配置：是否启用、图标、广告链接
     */
    @SerializedName("ad_float")
    private AdFloatConfig adFloat;

    /**
     * 问卷弹窗配置：是否显示、弹窗地址、问卷选项
     */
    @SerializedName("profession_pop")
    private ProfessionPopConfig professionPop;

    @SerializedName("h5")
    private H5Config h5;

    @SerializedName("rewarded_video")
    private RewardedVideoConfig rewardedVideo;

    @SerializedName("other_switch")
    private OtherSwitchConfig otherSwitch;

    /**
     * 文案配置
     */
    @SerializedName("copy")
    private WithdrawCopy copy;

    /**
     * Returns whatever was stored; a config parsed from JSON with no marquee key yields null here,
     * since Gson leaves missing fields unset.
     */
    public MarqueeConfig getMarquee() {
        return marquee;
    }

    public void setMarquee(MarqueeConfig marquee) {
        this.marquee = marquee;
    }

    public CoinExplainConfig getCoinExplain() {
        return coinExplain;
    }

    public void setCoinExplain(CoinExplainConfig coinExplain) {
        this.coinExplain = coinExplain;
    }

    public AdFloatConfig getAdFloat() {
        return adFloat;
    }

    public void setAdFloat(AdFloatConfig adFloat) {
        this.adFloat = adFloat;
    }

    public ProfessionPopConfig getProfessionPop() {
        return professionPop;
    }

    public void setProfessionPop(ProfessionPopConfig professionPop) {
        this.professionPop = professionPop;
    }

    public H5Config getH5() {
        return h5;
    }

    public void setH5(H5Config h5) {
        this.h5 = h5;
    }

    public RewardedVideoConfig getRewardedVideo() {
        return rewardedVideo;
    }

    public void setRewardedVideo(RewardedVideoConfig rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }

    public OtherSwitchConfig getOtherSwitch() {
        return otherSwitch;
    }

    public void setOtherSwitch(OtherSwitchConfig otherSwitch) {
        this.otherSwitch = otherSwitch;
    }

    public WithdrawCopy getCopy() {
        return copy;
    }

    public void setCopy(WithdrawCopy copy) {
        this.copy = copy;
    }
}
