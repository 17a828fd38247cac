/*
 * Describes one cached web package, keyed by host plus path. Gson maps its version, flags and type
 * from JSON. The unzip and zip directories are worked out lazily from H5CacheManager the first
 * time they are read. Zip and patch file names come from the version, so packages of different
 * versions can share the zip directory. The type field selects offline, diff update or full online
 * handling.
 */
package com.norvarel.open.webcache.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.webcache.H5CacheManager;

public class OfflineItem {

    @SerializedName("id")
    private int id;

    @SerializedName("version")
    private long version;

    @SerializedName("host")
    private String host;

    @SerializedName("path")
    private String path;

    @SerializedName("preload")
    private boolean preload;

    @SerializedName("delay")
    private long delay;

    @SerializedName("inside")
    private boolean inside;

    /**
     * Filled on the first getSavePath call unless already set.
     */
    private String savePath;

    /**
     * Filled on the first getZipPath call unless already set.
     */
    private String zipPath;

    @SerializedName("isDownloaded")
    private boolean isDownloaded;

    private boolean isHas;

    @SerializedName("platform")
    private int platform;

    /**
     * type：offline、update(差量包)、online(整包)
     */
    @SerializedName("type")
    private String type;

    public boolean isHas() {
        return isHas;
    }

    public void setHas(boolean has) {
        isHas = has;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getSavePath() {
        // Cached after the first computation, and recomputed whenever it is empty. The directory
        // name is host+path, so host h and path /p give h/p.
        if (TextUtils.isEmpty(savePath)) {
            String fileName = host + path;
            savePath = H5CacheManager.getSavePath(H5CacheManager.get().getContext(), fileName);
        }

        return savePath;
    }

    public String getZipPath() {
        if (TextUtils.isEmpty(zipPath)) {
            // Every item resolves to the same directory named zip; files in it differ by
            // version-based names.
            zipPath = H5CacheManager.getSavePath(H5CacheManager.get().getContext(), "zip");
        }

        return zipPath;
    }

    public OfflineItem() {
    }

    /**
     * Builds an item locally with platform 1, preload on and type online, so it is handled as a
     * full package.
     */
    public OfflineItem(int id, long version, String host, String path) {
        this.id = id;
        this.version = version;
        this.host = host;
        this.path = path;
        this.platform = 1;
        this.preload = true;
        this.type = "online";
    }

    /**
     * Type stays null here, so setType must be called before isLost, which calls equals on it.
     */
    public OfflineItem(String host, String path) {
        this.host = host;
        this.path = path;
    }

    /**
     * Lookup key for stored items; the same host+path string used as the unzip directory name.
     */
    public String getKey() {
        return host + path;
    }

    public String getZipName() {
        // Version 12 gives "12.zip".
        return getVersion() + ".zip";
    }

    public String getPatchName() {
        // Version 12 gives "12.patch".
        return getVersion() + ".patch";
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public boolean isInside() {
        return inside;
    }

    public boolean isLost() {
        // Calls equals on type, so type must not be null.
        return type.equals("offline");
    }
}
