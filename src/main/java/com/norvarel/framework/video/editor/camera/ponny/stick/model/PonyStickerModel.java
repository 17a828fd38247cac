/*
 * One sticker of the list, with its id, cover and url filled from JSON. Everything the device adds
 * is transient: its category, where it was saved, and the downloading, saved and selected marks.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick.model;

import java.io.Serializable;

/**
 * One sticker of /sticker/stickerList: id, cover and file address; on the device, its category,
 * where it was saved and the chooser's downloading and selected marks.
 */
public class PonyStickerModel implements Serializable {
    private String id;
    private String cover;
    private String url;
    /**
     * Being transient, this and the fields below come back empty or false when a sticker is
     * rebuilt from JSON or Java serialization, so the category and local path must be set again.
     */
    private transient String categoryId;
    private transient String localPath;
    private transient boolean downloading;
    private transient boolean saveLocal;
    private transient boolean selecting;

    public String getId() { return id; }
    public String getCover() { return cover; }
    public String getUrl() { return url; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public boolean isDownloading() { return downloading; }
    public void setDownloading(boolean downloading) { this.downloading = downloading; }
    public boolean isSaveLocal() { return saveLocal; }
    public void setSaveLocal(boolean saveLocal) { this.saveLocal = saveLocal; }
    /**
     * selecting has only a getter here, so through this class it always reads false.
     */
    public boolean isSelecting() { return selecting; }

    @Override
    public String toString() {
        return "PonyStickerModel{id=" + id + ", url=" + url + ", localPath=" + localPath + "}";
    }
}
