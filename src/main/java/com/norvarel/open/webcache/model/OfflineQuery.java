/*
 * Builds the request body for the offline package query. The constructor copies the device and app
 * fields out of an H5CacheConfig and keeps the module list. The SerializedName annotations give
 * Gson the JSON key each field is written under.
 */
package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.webcache.H5CacheConfig;

import java.util.List;

/**
 * The package query: the device and app fields of the config and the modules asked for.
 */
public class OfflineQuery {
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
    @SerializedName("inside")
    private boolean inside;
    @SerializedName("list")
    private List<OfflineQueryItem> list;

    /**
     * Each config value is read once here, so later changes to the config do not reach a query
     * already built. The list is stored as given, not copied, so adding to it afterwards changes
     * what is sent.
     */
    public OfflineQuery(H5CacheConfig config, List<OfflineQueryItem> list) {
        platform = config.getPlatform();
        channel = config.getChannel();
        model = config.getModel();
        brand = config.getBrand();
        osVersion = config.getOsVersion();
        versionName = config.getVersionName();
        appVersion = config.getAppVersion();
        tuid = config.getTuid();
        dtu = config.getDtu();
        network = config.getNetwork();
        inside = config.isInside();
        this.list = list;
    }
}
