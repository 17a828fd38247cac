/*
 * Extends Image with upload bookkeeping and carries that through a Parcel. The copy constructor
 * starts a picked Image as waiting, and the setters then move it through the statuses and sizes.
 * writeToParcel and the Parcel constructor must keep the same field order after Image's own
 * fields.
 */
package com.norvarel.platform.album.model;

import android.os.Parcel;

import com.norvarel.platform.album.entities.UploadImageStatus;

/**
 * A picked picture on its way into the cloud album: its compressed copy, upload state and
 * progress, the uploaded url, and the subtitle the user gives it (published as its description).
 */
public class CustomAlbumImage extends Image {
    private String compressedPath;
    private UploadImageStatus status = UploadImageStatus.WAITING;
    private long currentSize;
    private long totalSize;
    private String url;
    private String subtitle;

    /**
     * Copies only the path, the selection flag and the pick order. The media-store fields stay at
     * their defaults, and the upload fields start as WAITING with no sizes, url or subtitle.
     */
    public CustomAlbumImage(Image image) {
        setPath(image.getPath());
        setSelected(image.isSelected());
        setIndex(image.getIndex());
        setSelectIndex(image.getSelectIndex());
    }

    protected CustomAlbumImage(Parcel in) {
        // Image's fields come first in the parcel, so the base constructor must read them before
        // the fields below.
        super(in);
        compressedPath = in.readString();
        // The status travels as its ordinal, an index into values(). Reordering the enum changes
        // the meaning of a parceled status, and an ordinal out of range throws.
        status = UploadImageStatus.values()[in.readInt()];
        currentSize = in.readLong();
        totalSize = in.readLong();
        url = in.readString();
        subtitle = in.readString();
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public UploadImageStatus getUploadStatus() {
        return status;
    }

    public void setStatus(UploadImageStatus status) {
        this.status = status;
    }

    /** Not yet uploaded: waiting, uploading or failed. */
    public boolean isPendingUpload() {
        return status != UploadImageStatus.SUCESS;
    }

    /** Back to waiting for another try; a compressed copy already made is kept. */
    public void resetUploadState() {
        // The uploaded url is left as it is as well.
        status = UploadImageStatus.WAITING;
        currentSize = 0;
        totalSize = 0;
    }

    public long getUploadedSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the subtitle, the text that goes out as the picture's description.
     */
    public String getDesc() {
        return subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(compressedPath);
        dest.writeInt(status.ordinal());
        dest.writeLong(currentSize);
        dest.writeLong(totalSize);
        dest.writeString(url);
        dest.writeString(subtitle);
    }

    /**
     * Replaces Image's CREATOR, so unparceling yields a CustomAlbumImage with its upload fields.
     */
    public static final Creator<CustomAlbumImage> CREATOR = new Creator<CustomAlbumImage>() {
        @Override
        public CustomAlbumImage createFromParcel(Parcel in) {
            return new CustomAlbumImage(in);
        }

        @Override
        public CustomAlbumImage[] newArray(int size) {
            return new CustomAlbumImage[size];
        }
    };
}
