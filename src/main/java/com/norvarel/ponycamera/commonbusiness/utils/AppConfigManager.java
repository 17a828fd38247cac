/*
 * Fetches the app's remote start configuration and spreads its sections into local key-value
 * storage so that other code can read them later. fetchConfig builds a GET request for
 * /app/getConfig with parameters from buildRequestParams, registers this same object as both
 * holder and listener, and hands the request to HttpUtils2. The reply arrives in onResponse, which
 * ignores failed replies and otherwise writes each non-null section under its own MMKV or
 * preference key. Bottom tab sections also trigger an immediate tab refresh and an optional jump
 * to a first tab. One lazily created instance is shared through getInstance.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.commonbusiness.bottomtab.service.BottomTabService;
import com.norvarel.ponycamera.commonbusiness.model.StartModel;
import com.norvarel.ponycamera.commonbusiness.observer.BottomTabObservable;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppConfigManager implements HttpHolderCollector, ResponseListener {
    /**
     * A weak reference, so a pending config request does not stop the calling activity from being
     * garbage collected; each fetchConfig call replaces it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Private so that the only instance is the one created in SingletonHolder.
     */
    private AppConfigManager() {
    }

    /**
     * Reading SingletonHolder.instance makes the JVM initialize the holder class on first use
     * only, and class-initialization rules make concurrent first callers all get the same instance
     * without explicit locking.
     */
    public static AppConfigManager getInstance() {
        MethodBeat.i(1206);
        AppConfigManager singtonInstance = SingletonHolder.instance;
        MethodBeat.o(1206);
        return singtonInstance;
    }

    /**
     * Receives the result of any request that uses this listener, but acts only when basePath is
     * /app/getConfig. A reply is used only when isSuccess is true, httpCode is 0 and data is
     * non-null; anything else leaves the previously stored config as it was.
     */
    @Override
    public void onResponse(boolean isSuccess, int httpCode, String basePath, String path, Object data) {
        MethodBeat.i(1207);
        if (TextUtils.equals(basePath, "/app/getConfig")) {
            if (!isSuccess || httpCode != 0 || data == null) {
                //拉取失败时不处理
                MethodBeat.o(1207);
                return;
            }
            // The cast depends on fetchConfig having set StartModel.class as the response class.
            StartModel startModel = (StartModel) data;
            // Each section is turned back into a JSON string before it is stored. A null section
            // keeps the old stored value rather than clearing it.
            if (startModel.getClip_ad_slot() != null) {//保存各个入口的广告位
                String clipAdUrls = JSONUtils.toJSON(startModel.getClip_ad_slot());
                MmkvUtil.getInstance().putString("mk_config_all_ad_id", clipAdUrls);
            }
            if (startModel.getBottom_bar() != null) {//保存首页配置的bottom tab
                String bottomjson = JSONUtils.toJSON(startModel.getBottom_bar());
                // The new tab JSON is stored before observers are asked to refresh the bottom
                // tabs.
                MmkvUtil.getInstance().putString("key_bottom_tab_config", bottomjson);
                //更新底部tab
                BottomTabObservable.getInstance().refreshBottomTabs();
            }
            // Unlike the other sections, this key is written on every usable reply: a null first
            // tab stores an empty value, clearing any earlier one, and no jump is made.
            String firstTab = "";
            if (startModel.getFirstBottomTab() != null) {
                firstTab = JSONUtils.toJSON(startModel.getFirstBottomTab());
            }
            MmkvUtil.getInstance().putString("key_first_bottom_tab", firstTab);
            if (!TextUtils.isEmpty(firstTab)) {//启动时跳转到的底部tab
                BottomTabObservable.getInstance().jumpToTab(startModel.getFirstBottomTab());
            }
            // startModel cannot be null here because null data returned above, so the stored flag
            // is simply isPure().
            MmkvUtil.getInstance().putBoolean("key_pure_version", startModel != null && startModel.isPure());
            // Runs on every usable reply, including ones that carried no bottom bar section.
            ServiceManager.get(BottomTabService.class).updateTabStatus();

            // Only a non-empty withdraw URL replaces the stored one.
            if (!TextUtils.isEmpty(startModel.getUrlWithdraw())) {
                MmkvUtil.getInstance().putString("key_url_withdraw", startModel.getUrlWithdraw());
            }

            // These three sections are written through PreferenceUtils, not MMKV, so readers have
            // to use that same store to find them.
            if (startModel.getSplash_ad() != null) {//开屏广告，下次启动时开屏页读取
                PreferenceUtils.putString("key_splash_ad_model", JSONUtils.toJSON(startModel.getSplash_ad()));
            }
            if (startModel.getNoTokenDomains() != null) {//不带token打开的域名
                PreferenceUtils.putString("walk_notoken_domains", JSONUtils.toJSON(startModel.getNoTokenDomains()));
            }
            if (startModel.getFullScreenUrls() != null) {//全屏打开的页面
                PreferenceUtils.putString("walk_fullscreen_urls", JSONUtils.toJSON(startModel.getFullScreenUrls()));
            }

            // Both rewards and its nested detain entry must be present; the coin count and
            // description are then written together.
            if (startModel.getRewards() != null && startModel.getRewards().getDetain() != null) {
                MmkvUtil.getInstance().putInt("key_exit_dialog_coin", startModel.getRewards().getDetain().getCoin());
                MmkvUtil.getInstance().putString("key_exit_dialog_description", startModel.getRewards().getDetain().getDesc());
            }
        }
        MethodBeat.o(1207);
    }

    /**
     * 和后台交互
     */
    public void fetchConfig(Activity activity) {
        MethodBeat.i(1208);

        activityRef = new WeakReference<>(activity);
        // This object is both holder and listener, so the reply comes back to onResponse. The
        // parameters are built now, capturing device state and the last known location at the
        // moment of the call.
        ApiRequest2 request = ApiRequest2.Builder
                .get("/app/getConfig")
                .setHolder(this)
                .setResponseClass(StartModel.class) //设置返回数据类型
                .addParams(buildRequestParams())  //设置请求参数
                .setListener(this)
                .build();

        // The request is run with the application instance, not with the passed activity.
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(1208);
    }


    /**
     * 构建请求参数
     */
    public List<NameValueUtils.NameValuePair> buildRequestParams() {
        MethodBeat.i(1209);
        List<NameValueUtils.NameValuePair> list = new ArrayList<>();
        // Without an application instance none of the device queries can run, so an empty list is
        // returned and the request is sent without parameters.
        if (BaseApplication.getInstance() == null) {
            MethodBeat.o(1209);
            return list;
        }
        // The array is read as latitude at index 0 and longitude at index 1, as the lat and lon
        // entries below show.
        double[] lastLoction = LocationUtils.getLastLocation(BaseApplication.getInstance());
        list.add(new NameValueUtils.NameValuePair("tuid", InnoMain.loadTuid(BaseApplication.getInstance()))); //tuid
        list.add(new NameValueUtils.NameValuePair("", InnoMain.loadInfo(BaseApplication.getInstance())));     //设备信息
        list.add(new NameValueUtils.NameValuePair("mid", LoginHelper.getUserId()));  //用户标识
        list.add(new NameValueUtils.NameValuePair("device", DeviceCodeUtils.getDeviceCode((Context) BaseApplication.getInstance()))); //设备标识
        list.add(new NameValueUtils.NameValuePair("", "android"));      //设备操作系统类型
        list.add(new NameValueUtils.NameValuePair("os_version", DeviceCodeUtils.getOsVersion()));    //系统版本号
        list.add(new NameValueUtils.NameValuePair("device_model", DeviceCodeUtils.getDeviceModel())); //设备型号
        list.add(new NameValueUtils.NameValuePair("device_manu", DeviceCodeUtils.getDeviceManufacturer()));  //设备制造商
        list.add(new NameValueUtils.NameValuePair("app_version", SystemUtils.getVersionCode() + "")); //app版本号
        list.add(new NameValueUtils.NameValuePair("app_subversion", SystemUtils.getAppSubVersion() + "")); //app子版本号
        list.add(new NameValueUtils.NameValuePair("device_brand", DeviceCodeUtils.getDeviceBrand()));  //设备品牌

        /*
         * 屏幕宽高
         */
        list.add(new NameValueUtils.NameValuePair("screen_width", ScreenUtil.getScreenWidth(BaseApplication.getInstance()) + ""));
        list.add(new NameValueUtils.NameValuePair("screen_height", ScreenUtil.getScreenHeight(BaseApplication.getInstance()) + ""));
        list.add(new NameValueUtils.NameValuePair("device_carrier", DeviceCodeUtils.getCarrier(BaseApplication.getInstance()))); //设备运营商
        list.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType((Context) BaseApplication.getInstance())));     //网络类型

        //渠道号
        list.add(new NameValueUtils.NameValuePair("", SystemUtils.getDtu(BaseApplication.getInstance())));


        // The imei entry carries the same DeviceCodeUtils.getDeviceCode value as the device entry.
        list.add(new NameValueUtils.NameValuePair("imei", DeviceCodeUtils.getDeviceCode((Context) BaseApplication.getInstance()))); //IMEI
        list.add(new NameValueUtils.NameValuePair("client_ip", DeviceCodeUtils.getClientIp())); //IP地址
        list.add(new NameValueUtils.NameValuePair("lon", lastLoction[1] + "")); //经度
        list.add(new NameValueUtils.NameValuePair("lat", lastLoction[0] + "")); //纬度
        // mac_md5 and udid_md5 hash the MAC address and the device code with SecurityUtils.md5;
        // the device code is also sent unhashed under device and imei.
        list.add(new NameValueUtils.NameValuePair("mac_md5", SecurityUtils.md5(DeviceCodeUtils.getMacAddress())));  //mac_md5
        list.add(new NameValueUtils.NameValuePair("android_id", DeviceCodeUtils.getAndroidId(BaseApplication.getInstance()))); //安卓id
        list.add(new NameValueUtils.NameValuePair("udid_md5", SecurityUtils.md5(DeviceCodeUtils.getDeviceCode(BaseApplication.getInstance()))));  //udid_md5
        MethodBeat.o(1209);
        return list;

    }

    /**
     * Required by HttpHolderCollector; any holder passed in is not kept.
     */
    @Override
    public void addHttpHolder(HttpHolder holder) {
    }

    /**
     * Initialization-on-demand holder: its static block runs once, when getInstance first reads
     * instance. The field has no initializer, so the value assigned in the static block, which
     * comes before the declaration in the text, is not overwritten.
     */
    private static class SingletonHolder {
        static {
            MethodBeat.i(1205);
            instance = new AppConfigManager();
            MethodBeat.o(1205);
        }

        private static AppConfigManager instance;
    }
}
