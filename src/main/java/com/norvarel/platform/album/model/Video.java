/*
 * Describes a local video file, its chosen clip segment and its cover, with Gson names and
 * Parcelable support for moving it between components. Media fields are filled through the setters
 * or copyFrom, and the clip fields record a trimmed segment, its output path and its size.
 * Equality and hashing depend only on path, so objects for the same file match whatever their
 * selection or clip state. The parcel format writes fields in a fixed order that the Parcel
 * constructor reads back in the same order.
 */
package com.norvarel.platform.album.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable {
  @SerializedName("id") private int videoId;
  @SerializedName("path") private String path;
  @SerializedName("thumbPath") private String thumbPath;
  @SerializedName("folderName") private String folderName;
  @SerializedName("name") private String name;
  @SerializedName("date") private long date;
  @SerializedName("size") private long size;
  @SerializedName("duration") private long duration;
  @SerializedName("videoWidth") public int videoWidth;
  @SerializedName("videoHeight") public int videoHeight;
  @SerializedName("coverWidth") public int coverWidth;
  @SerializedName("coverHeight") public int coverHeight;
  @SerializedName("coverBitMap") public Bitmap coverBitmap;
  @SerializedName("coverPath") public String coverPath;

  /**
   * The selection flag is kept per instance and travels through the parcel, but it takes no part
   * in equals.
   */
  private boolean selected;

  public void setVideoId(int videoId) {
    this.videoId = videoId;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setThumbPath(String thumbPath) {
    this.thumbPath = thumbPath;
  }

  public void setFolderName(String dirName) {
    this.folderName = dirName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Clip start is parcelled with the other clip fields but is not copied by copyClipInfo.
   */
  private int clipStart;

  public int getClipStart() {
    return clipStart;
  }

  public void setClipStart(int clipStart) {
    this.clipStart = clipStart;
  }

  private int clipDuration;

  public int getClipDuration() {
    return clipDuration;
  }

  public void setClipDuration(int clipDuration) {
    this.clipDuration = clipDuration;
  }

  private String clipPath;

  public String getClipPath() {
    return clipPath;
  }

  public void setClipPath(String clipPath) {
    this.clipPath = clipPath;
  }

  private int clipWidth;

  public int getClipWidth() {
    return clipWidth;
  }

  public void setClipWidth(int clipWidth) {
    this.clipWidth = clipWidth;
  }

  private int clipHeight;

  public int getClipHeight() {
    return clipHeight;
  }

  public void setClipHeight(int clipHeight) {
    this.clipHeight = clipHeight;
  }

  /**
   * This value is copied by copyFrom but never written to the parcel, so it is null after
   * unparceling.
   */
  private String miniThumbMagic;

  public void setMiniThumbMagic(String miniThumbMagic) {
    this.miniThumbMagic = miniThumbMagic;
  }

  /** Takes the media-store fields (id, name, date, folder, size, duration) of the argument. */
  public void copyFrom(Video video) {
    // The argument must not be null; path, thumbnail, dimensions, cover and all clip fields of
    // this object stay unchanged.
    videoId = video.videoId;
    name = video.name;
    date = video.date;
    folderName = video.folderName;
    miniThumbMagic = video.miniThumbMagic;
    size = video.size;
    duration = video.duration;
  }

  @Override public boolean equals(Object o) {
    if(o instanceof Video) {
      // This object's path must be non-null before equals is called, while hashCode maps a null
      // path to 0; for example, two videos with path "/a.mp4" are equal even if only one is
      // selected.
      return path.equals(((Video) o).getPath());
    } else {
      return false;
    }
  }

  @Override public int hashCode() {
    return path == null ? 0 : path.hashCode();
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order here must match the read order in the Parcel constructor field for field;
   * adding a field means adding it at the same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.videoId);
    dest.writeString(this.path);
    dest.writeString(this.thumbPath);
    dest.writeString(this.folderName);
    dest.writeString(this.name);
    dest.writeLong(this.date);
    dest.writeLong(this.size);
    dest.writeLong(this.duration);
    dest.writeInt(this.videoWidth);
    dest.writeInt(this.videoHeight);
    dest.writeInt(this.coverWidth);
    dest.writeInt(this.coverHeight);
    dest.writeParcelable(this.coverBitmap, flags);
    dest.writeString(this.coverPath);
    // The boolean is written as byte 1 or 0, and it is read back by comparing with 1.
    dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    dest.writeInt(this.clipStart);
    dest.writeInt(this.clipDuration);
    dest.writeString(this.clipPath);
    dest.writeInt(this.clipWidth);
    dest.writeInt(this.clipHeight);
  }

  public Video() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel wrote them; miniThumbMagic is not read and
   * stays null.
   */
  protected Video(Parcel in) {
    this.videoId = in.readInt();
    this.path = in.readString();
    this.thumbPath = in.readString();
    this.folderName = in.readString();
    this.name = in.readString();
    this.date = in.readLong();
    this.size = in.readLong();
    this.duration = in.readLong();
    this.videoWidth = in.readInt();
    this.videoHeight = in.readInt();
    this.coverWidth = in.readInt();
    this.coverHeight = in.readInt();
    this.coverBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    this.coverPath = in.readString();
    this.selected = in.readByte() == 1;
    this.clipStart = in.readInt();
    this.clipDuration = in.readInt();
    this.clipPath = in.readString();
    this.clipWidth = in.readInt();
    this.clipHeight = in.readInt();
  }

  /**
   * Copies from this object into the argument, which is the reverse of copyFrom's direction; clip
   * start is not copied, and a null argument is ignored.
   */
  public void copyClipInfo(Video video) {
    if (video != null) {
      video.setClipDuration(clipDuration);
      video.setClipPath(clipPath);
      video.setClipWidth(clipWidth);
      video.setClipHeight(clipHeight);
    }
  }

  /**
   * A raw Creator whose overrides delegate to typed helpers, so unparceling always goes through
   * the Parcel constructor.
   */
  public static final Creator<Video> CREATOR = new Creator() {

    public Video parseVideo(Parcel source) {
      return new Video(source);
    }

    public Video[] newVideoArray(int size) {
      return new Video[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
      return parseVideo(source);
    }

    @Override
    public Object[] newArray(int size) {
      return newVideoArray(size);
    }
  };

  /**
   * Only path, name, duration and clip fields appear in the text form; ids, sizes and cover data
   * are omitted.
   */
  @Override public String toString() {
    return "Video{" +
            "path='" + path + '\'' +
            ", name='" + name + '\'' +
            ", duration=" + duration +
            ", clipDuration=" + clipDuration +
            ", clipPath='" + clipPath + '\'' +
            '}';
  }
}
