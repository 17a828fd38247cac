/*
 * Holds the withdraw page texts under their JSON keys for Gson: the tax note, the success and
 * failure receipt titles, the success subtitle and the coin reward message. DEFAULT is built in
 * the static initializer from createDefault, which fills all five with fixed text. Several
 * defaults contain HTML font tags and ${...} placeholders that this class keeps as literal text.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class WithdrawCopy {

    public static final WithdrawCopy DEFAULT;

    static {
        MethodBeat.i(1737);
        DEFAULT = createDefault();
        MethodBeat.o(1737);
    }

    /**
     * 个税的说明文案
     */
    @SerializedName("tax")
    private String tax;

    /**
     * 提现成功回执标题
     */
    @SerializedName("withdraw_success_title")
    private String withdrawSuccessTitle;

    /**
     * 提现成功回执副标题
     */
    @SerializedName("withdraw_success_subtitle")
    private String withdrawSuccessSubtitle;

    /**
     * 提现失败回执标题
     */
    @SerializedName("withdraw_fail_title")
    private String withdrawFailTitle;

    /**
     * 奖励金币的文案
     */
    @SerializedName("ques_reward")
    private String quesReward;

    /**
     * Sets all five texts; any text left unset in a parsed instance stays null, because the
     * getters have no fallback to these defaults.
     */
    private static WithdrawCopy createDefault() {
        MethodBeat.i(1736);
        WithdrawCopy withdrawCopy = new WithdrawCopy();
        withdrawCopy.setTax("*根据国家要求，每月累计提现达800元以上，平台需要收集您的税务信息并为您负担相应税费");
        // The titles wrap the ${name} placeholder in a coloured font tag. The placeholder must be
        // replaced and the HTML rendered before the text appears as intended.
        withdrawCopy.setWithdrawSuccessTitle("<font color='#FF6D3C'>${name}</font>提现申请提交成功!");
        withdrawCopy.setWithdrawFailTitle("<font color='#FF6D3C'>${name}</font>提现申请失败!");
        withdrawCopy.setWithdrawSuccessSubtitle("小贴士: 每天都可来提现哦~");
        // ${reward} marks where the coin amount goes, and getQuesReward returns it unreplaced.
        withdrawCopy.setQuesReward("恭喜您获得<font color='#FF6D3C'>${reward}</font>金币");

        MethodBeat.o(1736);
        return withdrawCopy;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getWithdrawSuccessTitle() {
        return withdrawSuccessTitle;
    }

    public void setWithdrawSuccessTitle(String withdrawSuccessTitle) {
        this.withdrawSuccessTitle = withdrawSuccessTitle;
    }

    public String getWithdrawSuccessSubtitle() {
        return withdrawSuccessSubtitle;
    }

    public void setWithdrawSuccessSubtitle(String withdrawSuccessSubtitle) {
        this.withdrawSuccessSubtitle = withdrawSuccessSubtitle;
    }

    public String getWithdrawFailTitle() {
        return withdrawFailTitle;
    }

    public void setWithdrawFailTitle(String withdrawFailTitle) {
        this.withdrawFailTitle = withdrawFailTitle;
    }

    public String getQuesReward() {
        return quesReward;
    }

    public void setQuesReward(String quesReward) {
        this.quesReward = quesReward;
    }
}
