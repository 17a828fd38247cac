/*
 * Holds the device, app and reporting settings for the H5 offline cache, and derives from them the
 * CDN strategy file URL and the package endpoint URL. The Context constructor captures the device
 * facts, and the Builder's setters then fill one instance, which build hands back. Both URL
 * getters pick test or production addresses by isDebug and a per-platform variant by platformId.
 * They then pass the URL through onHost, which can redirect it to another server through a system
 * property.
 */
package com.norvarel.open.webcache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.ponycamera.commonbusiness.AppConstants;

public class H5CacheConfig {

    private static final String BASE_CDN_URL = "https://static.cdn.example/strategy/";
    private static final String BASE_PRD_H5PAG_URL = "https://outer.prod.example/api/v1/app/offline/geth5pkg";
    private static final String BASE_QA_H5PAG_URL = "https://outer.qa.example/api/v1/app/offline/geth5pkg";
    /**
     * A platformId equal to this value is treated like no platformId and selects the shared,
     * unsuffixed URLs.
     */
    private static final String QTT_APP_ID = "1";
    /**
     * Made by the no-arg constructor, so every field keeps its Java default except delayReport
     * (true) and reportPercent (100). The no-op cache manager returns it.
     */
    public static final H5CacheConfig Empty = new H5CacheConfig();
    public interface MemberIdListener {
        String getMemberId();
    }

    @SerializedName("platform")
    private int platform;

    @SerializedName("channel")
    private String channel;

    @SerializedName("model")
    private String model;

    @SerializedName("brand")
    private String brand;

    @SerializedName("os_version")
    private String osVersion;

    @SerializedName("version_name")
    private String versionName;

    @SerializedName("app_version")
    private long appVersion;

    @SerializedName("tuid")
    private String tuid;

    @SerializedName("dtu")
    private String dtu;

    @SerializedName("network")
    private String network;

    private boolean isDebug;

    /**
     * 是否开启内置离线
     */
    @SerializedName("inside")
    private boolean inside;
    private String platformId;
    private boolean delayReport = true;
    private int reportPercent = 100;
    private MemberIdListener memberIdListener;
    private Context mContext;

    public H5CacheConfig() {

    }

    /**
     * Captures device facts once, at construction. platform is fixed at 1, and network, tuid and
     * dtu stay null when context is null.
     */
    public H5CacheConfig(Context context) {
        mContext = context;
        platform = 1;
        osVersion = DeviceCodeUtils.getOsVersion();
        versionName = SystemUtils.getVersionName();
        appVersion = SystemUtils.getVersionCode();
        brand = TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
        model = DeviceCodeUtils.getDeviceModel();
        if (context != null) {
            network = NetworkUtil.getNetworkType(context);
            tuid = InnoMain.loadInfo(context);
            dtu = SystemUtils.getDtu(context);
        }
    }

    public String getCdnJson() {
        // Example: platformId "7" with isDebug gives the CDN base plus "test/offline_7.json". A
        // null or "1" platformId without debug gives the base plus "offline.json".
        if (TextUtils.isEmpty(platformId) || QTT_APP_ID.equals(platformId)) {
            return onHost(isDebug
                    ? BASE_CDN_URL + "test" + "/" + "offline.json"
                    : BASE_CDN_URL + "offline.json");
        } else {
            return onHost(isDebug
                    ? BASE_CDN_URL + "test" + "/" + "offline" + "_" + platformId + ".json"
                    : BASE_CDN_URL + "offline" + "_" + platformId + ".json");
        }

    }

    public String getH5PkgUrl() {
        if (TextUtils.isEmpty(platformId) || QTT_APP_ID.equals(platformId)) {
            // Debug selects the QA endpoint and otherwise production is used. A platformId other
            // than "1" is appended as one more path segment.
            return onHost(isDebug ? BASE_QA_H5PAG_URL : BASE_PRD_H5PAG_URL);
        } else {
            return onHost(isDebug ? BASE_QA_H5PAG_URL + "/" + platformId : BASE_PRD_H5PAG_URL + "/" + platformId);
        }
    }

    /** With the stub API server set (AppConstants.API_PROPERTY), the url's path on that server. */
    private static String onHost(String url) {
        String api = System.getProperty(AppConstants.API_PROPERTY);
        // Keeps everything from the first slash after the host. A URL whose host is followed by
        // /strategy/offline.json becomes the property value plus /strategy/offline.json. With the
        // property unset, the URL is returned unchanged.
        return api == null ? url : api + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public int getReportPercent() {
        return reportPercent;
    }

    public String getMemberId() {
        // Asks the listener on every call, so the member id can change after build. Returns ""
        // when no listener is set.
        return memberIdListener != null ? memberIdListener.getMemberId() : "";
    }

    public boolean isInside() {
        return inside;
    }

    public static class Builder {

        private final H5CacheConfig cacheConfig;

        public Builder(Context context) {
            cacheConfig = new H5CacheConfig(context);
        }

        public Builder setChannel(String channel) {
            cacheConfig.channel = channel;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            cacheConfig.platformId = platformId;
            return this;
        }

        public Builder setReportPercent(int percent) {
            cacheConfig.reportPercent = percent;
            return this;
        }

        public Builder setMemberIdListener(MemberIdListener listener) {
            cacheConfig.memberIdListener = listener;
            return this;
        }

        /**
         * Returns the instance the setters have been writing to, not a copy, so setter calls made
         * after build still change the built config.
         */
        public H5CacheConfig build() {
            return cacheConfig;
        }

        public Builder setDebug(boolean isDebug) {
            cacheConfig.isDebug = isDebug;
            return this;
        }

        public Builder setInside(boolean inside) {
            cacheConfig.inside = inside;
            return this;
        }

        public Builder setDelayReport(boolean delayReport) {
            cacheConfig.delayReport = delayReport;
            return this;
        }

        @Deprecated
        public Builder setAppId(String appId) {
            cacheConfig.platformId = appId;
            return this;
        }

        @Deprecated
        public Builder setAppId(int appId) {
            // Stores the number as its decimal string, so 12 becomes "12". Both setAppId overloads
            // write the same field as setPlatformId, so the last call wins.
            cacheConfig.platformId = appId + "";
            return this;
        }

        @Deprecated
        public Builder setAppVersion(long appVersion) {
            cacheConfig.appVersion = appVersion;
            return this;
        }
    }

    public String getNetwork() {
        // Reads the current network type when a Context was given. Otherwise it returns the value
        // stored at construction, which is null without a Context.
        return mContext == null ? network : NetworkUtil.getNetworkType(mContext);
    }


    public String getPlatformId() {
        return platformId;
    }

    public String getDtu() {
        return dtu;
    }

    public String getChannel() {
        return channel;
    }

    public int getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getAppVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getTuid() {
        return tuid;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDelayReport() {
        return delayReport;
    }
}
