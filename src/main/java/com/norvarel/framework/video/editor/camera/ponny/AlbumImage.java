/*
 * Holds one album picture: its id, path, name, date added, selection flag and filtered-image path.
 * It can be passed between Android components as a Parcelable. The Parcel constructor reads fields
 * in the same order that writeToParcel writes them, so the two must change together. The natural
 * order puts newer dateAdded values first.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片Entity
 */
public class AlbumImage implements Parcelable, Comparable {

   private int id;

   private String path;

   private String name;

   private long dateAdded;

   private boolean selected;
   private String affectPath;

   /**
    * The cast throws ClassCastException if the argument is not an AlbumImage.
    */
   @Override public int compareTo(Object o) {
      return compareByDate((AlbumImage) o);
   }

   public enum TYPE {
      DEFAULT, NORMAL
   }

   public AlbumImage() {
   }

   protected AlbumImage(Parcel in) {
      id = in.readInt();
      path = in.readString();
      name = in.readString();
      dateAdded = in.readLong();
      // The flag travels as one byte, 1 or 0, matching writeToParcel.
      selected = in.readByte() != 0;
      affectPath = in.readString();
   }

   @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(id);
      dest.writeString(path);
      dest.writeString(name);
      dest.writeLong(dateAdded);
      dest.writeByte((byte) (selected ? 1 : 0));
      dest.writeString(affectPath);
   }

   @Override public int describeContents() {
      return 0;
   }

   public static final Creator<AlbumImage> CREATOR = new Creator<AlbumImage>() {
      @Override public AlbumImage createFromParcel(Parcel in) {
         return new AlbumImage(in);
      }

      @Override public AlbumImage[] newArray(int size) {
         return new AlbumImage[size];
      }
   };

   public String getPath() {
      return path;
   }

   public long getDateAdded() {
      return dateAdded;
   }

   public int compareByDate(AlbumImage up) {
      // Subtracting this date from the other's sorts newest first: this 200, other 100 gives -100,
      // so this comes first. Clamping keeps the sign of differences beyond int range instead of
      // letting them wrap.
      long time = up.getDateAdded() - getDateAdded();
      return time > Integer.MAX_VALUE ? Integer.MAX_VALUE
              : time < -Integer.MAX_VALUE ? -Integer.MAX_VALUE : (int) time;
   }
}
