/*
 * Reads withdraw settings from a WithdrawService found through ServiceManager, with a built-in
 * fallback for each value when the service or the value is missing. The scalar getters ask the
 * service on every call, while getConfig fetches the WithdrawConfig once and caches it in
 * cachedConfig. Every section getter goes through getConfig and substitutes that section's DEFAULT
 * when the section is absent. The is…() checks build on those getters, and getRuleText formats the
 * coin-explain contents into numbered paragraphs.
 */
package com.norvarel.qu.withdraw.helper;

import android.text.TextUtils;

import com.norvarel.qu.withdraw.WithdrawService;
import com.norvarel.qu.withdraw.model.WithdrawConfig;
import com.norvarel.qu.withdraw.config.AdFloatConfig;
import com.norvarel.qu.withdraw.config.CoinExplainConfig;
import com.norvarel.qu.withdraw.config.H5Config;
import com.norvarel.qu.withdraw.config.MarqueeConfig;
import com.norvarel.qu.withdraw.config.OtherSwitchConfig;
import com.norvarel.qu.withdraw.config.ProfessionPopConfig;
import com.norvarel.qu.withdraw.config.RewardedVideoConfig;
import com.norvarel.qu.withdraw.config.UrlConfig;
import com.norvarel.qu.withdraw.config.WithdrawCopy;
import com.norvarel.qu.withdraw.repository.ApiUrls;

import java.util.List;

/**
 * 配置接口
 */
public class WithdrawConfigs {

    /**
     * Volatile so the cached config is visible across threads. It is public, so outside code can
     * set or clear it, and clearing it makes the next getConfig call ask the service again.
     */
    public static volatile WithdrawConfig cachedConfig;
    private static WithdrawService cachedService;

    /**
     * Same lazy lookup as in WithdrawBridge but with its own cache; a lookup that throws yields
     * null and is retried on the next call.
     */
    private static WithdrawService getService() {
        if (cachedService != null) {
            return cachedService;
        }

        try {
            cachedService = com.norvarel.framework.core.service.ServiceManager.get(WithdrawService.class);
            return cachedService;
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * appid
     */
    public static String getAppId() {
        WithdrawService service = getService();
        return service == null ? "" : service.getToken();
    }

    /**
     * 应用类型
     * @return  获取失败时为 -1
     */
    public static int getAppType() {
        // Falls back to -1 when no service is present; otherwise it returns whatever the service
        // reports, with no range check.
        WithdrawService service = getService();
        return service == null ? -1 : service.getCoinBalance();
    }

    /**
     * 渠道
     */
    public static String getChannel() {
        WithdrawService service = getService();
        return service == null ? "" : service.getNickname();
    }

    /**
     * qa环境标识
     * @return  true:qa环境   false:生产环境
     */
    public static boolean isQaMode() {
        WithdrawService service = getService();
        return service == null ? false : service.isLoggedIn();
    }

    /**
     * 接口地址，未配置时使用默认地址
     */
    public static String getBaseUrl() {
        // Falls back to ApiUrls.skusUrl both when the service is missing and when it returns null
        // or an empty string.
        WithdrawService service = getService();
        if (service == null) {
            return ApiUrls.skusUrl;
        }

        String baseUrl = service.getAvatarUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ApiUrls.skusUrl;
        }
        return baseUrl;
    }

    /**
     * 主题色
     */
    public static int getThemeColor() {
        WithdrawService service = getService();
        if (service == null) {
            // The fallback is opaque 0xFF00C882. A service value of 0 is treated as unset, so
            // fully transparent black can never be returned.
            return 0xFF00C882;
        }

        int color = service.getMinWithdrawCoin();
        return color == 0 ? 0xFF00C882 : color;
    }


    /**
     * 获取配置
     */
    public static synchronized WithdrawConfig getConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }

        WithdrawService service = getService();
        if (service == null) {
            return WithdrawConfig.DEFAULT;
        }

        cachedConfig = service.getConfig();
        if (cachedConfig == null) {
            return WithdrawConfig.DEFAULT;
        }

        return cachedConfig;
    }

    /**
     * 悬浮广告配置
     */
    public static AdFloatConfig getWithdrawInfo() {
        WithdrawConfig config = getConfig();
        // The section getters below share one pattern: a null config or a null section returns
        // that type's DEFAULT instance.
        if (config == null || config.getAdFloat() == null) {
            return AdFloatConfig.DEFAULT;
        }

        return config.getAdFloat();
    }

    /**
     * 判断悬浮广告是否可用
     */
    public static boolean isWithdrawInfoAvailable() {
        AdFloatConfig config = getWithdrawInfo();
        // Requires the section to be enabled and to have a non-empty url; an enabled float with no
        // url counts as unavailable.
        return config != null && config.isEnable() && !TextUtils.isEmpty(config.getUrl());
    }

    /**
     * 跑马灯配置
     */
    public static MarqueeConfig getWithdrawRule() {
        WithdrawConfig config = getConfig();
        if (config == null || config.getMarquee() == null) {
            return MarqueeConfig.DEFAULT;
        }
        return config.getMarquee();
    }

    /**
     * 判断配置是否可用
     */
    public static boolean isWithdrawRuleEnabled() {
        MarqueeConfig config = getWithdrawRule();
        return config != null && config.isEnable();
    }

    /**
     * 职业弹窗配置
     */
    public static ProfessionPopConfig getUserInfo() {
        WithdrawConfig config = getConfig();
        if (config == null || config.getProfessionPop() == null) {
            return ProfessionPopConfig.DEFAULT;
        }
        return config.getProfessionPop();
    }

    /**
     * 判断职业弹窗是否可用
     */
    public static boolean isUserInfoValid() {
        ProfessionPopConfig config = getUserInfo();
        return config != null && config.isEnable();
    }

    /**
     * 激励视频配置
     */
    public static RewardedVideoConfig getBindConfig() {
        WithdrawConfig config = getConfig();
        if (config == null || config.getRewardedVideo() == null) {
            return RewardedVideoConfig.DEFAULT;
        }
        return config.getRewardedVideo();
    }

    /**
     * 激励视频配置是否可用
     */
    public static boolean isBindConfigValid() {
        RewardedVideoConfig config = getBindConfig();
        return config != null && config.isEnable();
    }

    /**
     * 其他开关配置
     */
    public static OtherSwitchConfig getAgreement() {
        WithdrawConfig config = getConfig();
        if (config == null || config.getOtherSwitch() == null) {
            return OtherSwitchConfig.DEFAULT;
        }
        return config.getOtherSwitch();
    }

    /**
     * 文案配置
     */
    public static WithdrawCopy getPopup() {
        WithdrawConfig config = getConfig();
        if (config == null || config.getCopy() == null) {
            return WithdrawCopy.DEFAULT;
        }
        return config.getCopy();
    }

    /**
     * H5 相关配置
     */
    public static UrlConfig getUrlConfig() {
        // Falls back to H5Config.DEFAULT only when the H5 section is missing, then returns that
        // section's urls without further checks.
        H5Config config = getConfig().getH5();
        if (config == null) {
            config = H5Config.DEFAULT;
        }
        return config.getUrls();
    }

    /**
     * 获取规则配置
     */
    public static CoinExplainConfig getRuleInfo() {
        WithdrawConfig config = getConfig();
        if (config == null || config.getCoinExplain() == null) {
            return CoinExplainConfig.DEFAULT;
        }
        return config.getCoinExplain();
    }

    /**
     * 获取规则文案，按序号逐条拼接
     */
    public static String getRuleText() {
        CoinExplainConfig config = getRuleInfo();
        if (config == null) config = CoinExplainConfig.DEFAULT;

        // For example, contents ["a", "b"] give "1. a\n\n2. b\n\n", ending with a trailing blank
        // line; a null or empty list gives "".
        String ruleString = "";
        List<String> contentList = config.getContents();
        if (contentList != null && contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                ruleString += ((i + 1) + ". " + contentList.get(i) + "\n\n");
            }
        }

        return ruleString;
    }

    /**
     * 判断规则文案是否有效
     */
    public static boolean isRuleEnabled() {
        CoinExplainConfig config = getRuleInfo();
        return config != null && config.isEnable();
    }
}
