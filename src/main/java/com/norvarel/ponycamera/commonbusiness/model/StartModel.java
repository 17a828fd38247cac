/*
 * Target object for a large JSON configuration payload, with one field per top-level key and
 * nested static classes for sub-objects such as pages, ad slots, personal-center entries, walk
 * reward levels, badges and detain rewards. Fields without @SerializedName are matched to JSON
 * keys by their exact Java names. Annotated fields use the given key, such as is_clean for isPure.
 * Flags stored as ints are read as booleans by comparing them with 1. Only guest_login and
 * urlWithdraw have initializers; every other field is null, zero or false until parsed or set.
 * setUrlWithdraw is the one setter that rejects input.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.norvarel.open.qbase.abswitch.model.AbResultEntity;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.BottomBarModel;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.FirstBottomTabModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.List;

public class StartModel implements Serializable {

    /**
     * Ad id plus a raw int enable flag that this class does not interpret.
     */
    public static class UcenterAd implements Serializable {
        private String ad_id;
        private int enable;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }
    }

    private UcenterAd ucenter_ad;

    /**
     * Kept as a raw JsonObject rather than a typed class, so any keys under features pass through
     * and callers read members themselves. It is null when the key is absent.
     */
    @SerializedName("features")
    public JsonObject features;

    private int is_new_device;

    private int switch_redpack;

    /**
     * Gson creates the object through the implicit no-argument constructor, so this initializer
     * runs first. A payload without guest_login leaves it at 1, while an explicit 0 overrides it.
     */
    private int guest_login = 1;
    // 一级tab配置信息
    @SerializedName("first_bottom_tab")
    private FirstBottomTabModel firstBottomTab;

    public FirstBottomTabModel getFirstBottomTab() {
        return firstBottomTab;
    }

    public void setFirstBottomTab(FirstBottomTabModel firstBottomTab) {
        this.firstBottomTab = firstBottomTab;
    }

    /**
     * A set of named strings, one for each page. Each stays null when its key is absent.
     */
    public static class PagesBean implements Serializable {

        private String coins_detail;
        private String wallet;
        private String history;
        private String agreement;

        private String index_help;

        public String getCoins_detail() {
            return coins_detail;
        }

        public void setCoins_detail(String coins_detail) {
            this.coins_detail = coins_detail;
        }

        public String getWallet() {
            return wallet;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }

        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getIndex_help() {
            return index_help;
        }

        public void setIndex_help(String index_help) {
            this.index_help = index_help;
        }
    }

    /**
     * Pairs a counter with a coin amount. The JSON key reward fills coins, so
     * {"counter":3000,"reward":10} gives getCounter 3000 and getCoins 10.
     */
    public static class WalkRewardLevelBean implements Serializable {
        private int counter;
        @SerializedName("reward")
        private int coins;

        public int getCounter() {
            return counter;
        }

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }

    /**
     * The JSON key jump_url fills the camelCase field jumpUrl. The other annotations repeat the
     * field names.
     */
    public static class ClipAdSlot implements Serializable {
        @SerializedName("slot_alias")
        private String slot_alias;

        @SerializedName("slot_id")
        private int slot_id;

        @SerializedName("slot_name")
        private String slot_name;

        @SerializedName("jump_url")
        private String jumpUrl;

        @SerializedName("icon")
        private String icon;

        public String getSlot_alias() {
            return slot_alias;
        }

        public void setSlot_alias(String slot_alias) {
            this.slot_alias = slot_alias;
        }

        public int getSlot_id() {
            return slot_id;
        }

        public void setSlot_id(int slot_id) {
            this.slot_id = slot_id;
        }

        public String getSlot_name() {
            return slot_name;
        }

        public void setSlot_name(String slot_name) {
            this.slot_name = slot_name;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * One personal-center entry. With no annotations, JSON keys must match the field names
     * exactly, including camelCase names such as jumpUrl, hasCorner, cornerStr and isFullScreen.
     * Booleans default to false.
     */
    public static class PersonalConfig implements Serializable {
        private String title;
        private String type;
        private String icon;
        private String jumpUrl;
        private boolean needtoken;
        private boolean hasCorner;
        private String cornerStr;
        private boolean enabled;
        private int isFullScreen;

        public boolean isHasCorner() {
            return hasCorner;
        }

        public void setHasCorner(boolean hasCorner) {
            this.hasCorner = hasCorner;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getCornerStr() {
            return cornerStr;
        }

        public void setCornerStr(String cornerStr) {
            this.cornerStr = cornerStr;
        }

        public boolean isNeedtoken() {
            return needtoken;
        }

        public void setNeedtoken(boolean needtoken) {
            this.needtoken = needtoken;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public PersonalConfig() {
        }

        /**
         * Leaves hasCorner, cornerStr, enabled and isFullScreen at their defaults. An entry built
         * this way reports disabled, with no corner and not full screen, until those setters are
         * called.
         */
        public PersonalConfig(String title, String type, String icon, String jumpUrl, boolean needtoken) {
            this.title = title;
            this.type = type;
            this.icon = icon;
            this.jumpUrl = jumpUrl;
            this.needtoken = needtoken;
        }

        /**
         * Returns a boolean although the setter takes the raw int. It is true only for 1, so
         * setIsFullScreen(2) still gives false.
         */
        public boolean getIsFullScreen() {
            return this.isFullScreen == 1;
        }

        public void setIsFullScreen(int isFullScreen) {
            this.isFullScreen = isFullScreen;
        }
    }

    private PagesBean pages;
    private List<ClipAdSlot> clip_ad_slot;
    private List<PersonalConfig> personal;
    private List<PersonalConfig> personal_title;
    private List<PersonalConfig> personal_center;
    /**
     * Null when the payload has no default_clip_ad object.
     */
    private DefaultADConfigModel default_clip_ad;
    /**
     * Each element is a WalkRewardLevelBean; the order is whatever the JSON array gives.
     */
    private List<WalkRewardLevelBean> walk_reward_level;
    private String contact_text;
    private SplashAdModel splash_ad;
    private String video_ad_playing_txt;
    private String video_ad_end_txt;
    /**
     * Kept as a raw int; this class attaches no unit to it.
     */
    private int video_ad_time;
    private List<BottomBarModel> bottom_bar;
    private List<String> personal_medal_image;
    /**
     * Read from the JSON key is_clean into a boolean, so the payload must send true or false here.
     */
    @SerializedName("is_clean")
    private boolean isPure;

    /**
     * Reaching the detain coin takes two steps, getRewards then getDetain, and either can return
     * null when its key is missing.
     */
    @SerializedName("rewards")
    private RewardDetain rewards;

    @SerializedName("fullscreen_urls")
    private List<String> fullScreenUrls;

    /**
     * Both lists of strings are null, not empty, when their keys are absent.
     */
    @SerializedName("notoken_domains")
    private List<String> noTokenDomains;

    @SerializedName("personal_badge")
    private PersonalBadge personalBadge;

    //新用户首页红包判断依据
    @SerializedName("new_comer_red_show")
    private long newComerRed;

    /**
     * Name, URL and a raw full-screen flag for a badge. The flag has no setter, so only parsing
     * can set it.
     */
    public static class PersonalBadge implements Serializable {
        private String name;
        private String url;
        private int isFullScreen;

        /**
         * True only when the raw flag equals 1.
         */
        public boolean isFullScreen() {
            return 1 == isFullScreen;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @SerializedName("dtu_list")
    private List<String> dtuList;

    /**
     * dtu版本号
     */
    @SerializedName("dtu_version")
    private List<String> dtuVersion;

    /**
     * ABResult
     */
    @SerializedName("ab_result")
    public AbResultEntity abResult;

    //字符是否加密
    @SerializedName("flag_encrypt")
    private int flagEncrypt;

    /**
     * dtu不允许提交
     */
    @SerializedName("bidding_sdk_dtu_disabled")
    private List<String> biddingSdkDtuDisabled;

    @SerializedName("video_reward_des")
    private String videoRewardDes;

    /**
     * ab_config对象，没做解析
     */
    @SerializedName("ab_config")
    private List<Object> abConfig;

    /**
     * The initializer survives only when the payload has no url_withdraw key. Gson writes fields
     * directly, so a value present in the JSON replaces it without passing through
     * setUrlWithdraw's empty check.
     */
    @SerializedName("url_withdraw")
    private String urlWithdraw = "https://withdraw.example";

    /**
     * Read-only coin amount and description, filled only from the keys coin and desc.
     */
    public static class DetainReward implements Serializable {
        @SerializedName("coin")
        private int coin;
        @SerializedName("desc")
        private String desc;

        public String getDesc() {
            return desc;
        }

        public int getCoin() {
            return coin;
        }
    }

    /**
     * Wrapper whose only content is the detain object.
     */
    public static class RewardDetain implements Serializable {
        @SerializedName("detain")
        private DetainReward detain;

        public DetainReward getDetain() {
            return detain;
        }
    }

    /**
     * Returns the field itself, so changes made to the returned object show through this model.
     */
    public RewardDetain getRewards() {
        return rewards;
    }

    public void setRewards(RewardDetain rewards) {
        this.rewards = rewards;
    }

    public List<String> getFullScreenUrls() {
        return fullScreenUrls;
    }

    public void setFullScreenUrls(List<String> fullScreenUrls) {
        this.fullScreenUrls = fullScreenUrls;
    }

    public List<String> getNoTokenDomains() {
        return noTokenDomains;
    }

    public void setNoTokenDomains(List<String> noTokenDomains) {
        this.noTokenDomains = noTokenDomains;
    }

    public PersonalBadge getPersonalBadge() {
        return personalBadge;
    }

    public void setPersonalBadge(PersonalBadge personalBadge) {
        this.personalBadge = personalBadge;
    }

    public long getNewComerRed() {
        return newComerRed;
    }

    public void setNewComerRed(long newComerRed) {
        this.newComerRed = newComerRed;
    }

    public List<String> getDtuList() {
        return dtuList;
    }

    public void setDtuList(List<String> dtuList) {
        this.dtuList = dtuList;
    }

    public List<String> getDtuVersion() {
        return dtuVersion;
    }

    public void setDtuVersion(List<String> dtuVersion) {
        this.dtuVersion = dtuVersion;
    }

    public UcenterAd getUcenter_ad() {
        return ucenter_ad;
    }

    public void setUcenter_ad(UcenterAd ucenter_ad) {
        this.ucenter_ad = ucenter_ad;
    }

    public List<PersonalConfig> getPersonal() {
        return personal;
    }

    public void setPersonal(List<PersonalConfig> personal) {
        this.personal = personal;
    }

    public List<PersonalConfig> getPersonal_title() {
        return personal_title;
    }

    public void setPersonal_title(List<PersonalConfig> personal_title) {
        this.personal_title = personal_title;
    }

    public List<PersonalConfig> getPersonal_center() {
        return personal_center;
    }

    public void setPersonal_center(List<PersonalConfig> personal_center) {
        this.personal_center = personal_center;
    }

    public List<ClipAdSlot> getClip_ad_slot() {
        return clip_ad_slot;
    }

    public void setClip_ad_slot(List<ClipAdSlot> clip_ad_slot) {
        this.clip_ad_slot = clip_ad_slot;
    }

    public int getIs_new_device() {
        return is_new_device;
    }

    public void setIs_new_device(int is_new_device) {
        this.is_new_device = is_new_device;
    }

    public int getGuest_login() {
        return guest_login;
    }

    public void setGuest_login(int guest_login) {
        this.guest_login = guest_login;
    }

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

    public DefaultADConfigModel getDefault_clip_ad() {
        return default_clip_ad;
    }

    public void setDefault_clip_ad(DefaultADConfigModel default_clip_ad) {
        this.default_clip_ad = default_clip_ad;
    }

    public List<WalkRewardLevelBean> getWalk_reward_level() {
        return walk_reward_level;
    }

    public void setWalk_reward_level(List<WalkRewardLevelBean> walk_reward_level) {
        this.walk_reward_level = walk_reward_level;
    }

    public String getContact_text() {
        return contact_text;
    }

    public void setContact_text(String contact_text) {
        this.contact_text = contact_text;
    }

    public SplashAdModel getSplash_ad() {
        return splash_ad;
    }

    public void setSplash_ad(SplashAdModel splash_ad) {
        this.splash_ad = splash_ad;
    }

    public String getVideo_ad_playing_txt() {
        return video_ad_playing_txt;
    }

    public void setVideo_ad_playing_txt(String video_ad_playing_txt) {
        this.video_ad_playing_txt = video_ad_playing_txt;
    }

    public String getVideo_ad_end_txt() {
        return video_ad_end_txt;
    }

    public void setVideo_ad_end_txt(String video_ad_end_txt) {
        this.video_ad_end_txt = video_ad_end_txt;
    }

    public int getVideo_ad_time() {
        return video_ad_time;
    }

    public void setVideo_ad_time(int video_ad_time) {
        this.video_ad_time = video_ad_time;
    }

    public List<BottomBarModel> getBottom_bar() {
        return bottom_bar;
    }

    public void setBottom_bar(List<BottomBarModel> bottom_bar) {
        this.bottom_bar = bottom_bar;
    }

    /**
     * Its field is declared further down; with no initializer it reads 0 when the key is absent.
     */
    public int getGuest_login_type() {
        return guest_login_type;
    }

    public void setGuest_login_type(int guest_login_type) {
        this.guest_login_type = guest_login_type;
    }

    private int guest_login_type;

    public List<String> getPersonal_medal_image() {
        return personal_medal_image;
    }

    public void setPersonal_medal_image(List<String> personal_medal_image) {
        this.personal_medal_image = personal_medal_image;
    }

    public AbResultEntity getAbResult() {
        return abResult;
    }

    public void setAbResult(AbResultEntity abResult) {
        this.abResult = abResult;
    }

    /**
     * Returns the same JsonObject the model holds, not a copy.
     */
    public JsonObject getFeatures() {
        return features;
    }

    public void setFeatures(JsonObject features) {
        this.features = features;
    }

    public int getSwitch_redpack() {
        return switch_redpack;
    }

    public void setSwitch_redpack(int switch_redpack) {
        this.switch_redpack = switch_redpack;
    }


    public int getFlagEncrypt() {
        return flagEncrypt;
    }

    public void setFlagEncrypt(int flagEncrypt) {
        this.flagEncrypt = flagEncrypt;
    }

    public List<String> getBiddingSdkDtuDisabled() {
        return biddingSdkDtuDisabled;
    }

    public void setBiddingSdkDtuDisabled(List<String> biddingSdkDtuDisabled) {
        this.biddingSdkDtuDisabled = biddingSdkDtuDisabled;
    }

    public String getVideoRewardDes() {
        return videoRewardDes;
    }

    public void setVideoRewardDes(String videoRewardDes) {
        this.videoRewardDes = videoRewardDes;
    }

    public List<Object> getAbConfig() {
        return abConfig;
    }

    public void setAbConfig(List<Object> abConfig) {
        this.abConfig = abConfig;
    }

    public String getUrlWithdraw() {
        return urlWithdraw;
    }

    /**
     * Ignores null or empty input and keeps the current value. For example, setUrlWithdraw("")
     * leaves the initializer's URL in place, while any non-empty string replaces it.
     */
    public void setUrlWithdraw(String urlWithdraw) {
        MethodBeat.i(1045);
        if (!TextUtils.isEmpty(urlWithdraw)) {
            this.urlWithdraw = urlWithdraw;
        }
        MethodBeat.o(1045);
    }

    public boolean isPure() {
        return isPure;
    }

    /**
     * The setter is named setPure while the JSON key is is_clean; the annotation is what links
     * them.
     */
    public void setPure(boolean pure) {
        isPure = pure;
    }
}
