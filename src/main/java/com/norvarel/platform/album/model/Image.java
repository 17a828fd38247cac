/*
 * Models a picked picture and flattens it into a Parcel. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CustomAlbumImage
 * extends this by appending its own fields after these.
 */
package com.norvarel.platform.album.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture picked or taken: its file, its media-store row (id, name, date added, thumbnail
 * magic, folder name), whether it is selected or checked, and its place in the pick order
 * (index, and selectIndex, the 1-based number shown on the grid).
 */
public class Image implements Parcelable {
    private String path;
    private boolean selected;
    private String name;
    private long dateTime;
    private int id;
    private String miniThumbMagic;
    private String bucketDisplayName;
    private String thumbPath;
    private int index;
    private int selectIndex;
    /**
     * Kept apart from selected; both are parceled, but the copy constructors carry only selected.
     */
    private boolean checked;

    /**
     * Copies only path, selected, index and selectIndex; name, date, id, thumbnail data, folder
     * name and checked keep their defaults.
     */
    public Image(Image image) {
        setPath(image.getPath());
        setSelected(image.isSelected());
        setIndex(image.getIndex());
        setSelectIndex(image.getSelectIndex());
    }

    public Image() {
    }

    protected Image(Parcel in) {
        // The reads must match writeToParcel one for one. Moving, adding or dropping a field on
        // one side only shifts every later value.
        path = in.readString();
        // Booleans travel as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        selected = in.readByte() != 0;
        name = in.readString();
        dateTime = in.readLong();
        id = in.readInt();
        miniThumbMagic = in.readString();
        bucketDisplayName = in.readString();
        thumbPath = in.readString();
        index = in.readInt();
        selectIndex = in.readInt();
        checked = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMiniThumbMagic(String miniThumbMagic) {
        this.miniThumbMagic = miniThumbMagic;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry a null through as null.
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(name);
        dest.writeLong(dateTime);
        dest.writeInt(id);
        dest.writeString(miniThumbMagic);
        dest.writeString(bucketDisplayName);
        dest.writeString(thumbPath);
        dest.writeInt(index);
        dest.writeInt(selectIndex);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * The framework uses this to rebuild an Image from a parcel. CustomAlbumImage declares its own
     * so that its subclass fields are read too.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
