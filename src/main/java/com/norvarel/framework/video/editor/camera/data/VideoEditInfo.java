/*
 * A Parcelable record holding a title, a list of item strings, an enabled flag and a count, so it
 * can travel in Intents or Bundles. writeToParcel and the Parcel constructor must keep the same
 * order (items, enabled, title, count), because a Parcel holds values in sequence with no field
 * names. CREATOR is the factory that Android looks up to rebuild instances.
 */
package com.norvarel.framework.video.editor.camera.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoEditInfo implements Parcelable {

    private List<String> items;
    private boolean enabled;
    private String title;
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.items);
        // The boolean is written as one byte, and reading treats any nonzero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.count);
    }

    public VideoEditInfo() {
    }

    @SuppressWarnings("unchecked")
    protected VideoEditInfo(Parcel in) {
        // A list written as null is read back as null, not as an empty list.
        this.items = in.createStringArrayList();
        this.enabled = in.readByte() != 0;
        this.title = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<VideoEditInfo> CREATOR = new Parcelable.Creator<VideoEditInfo>() {
        @Override
        public VideoEditInfo createFromParcel(Parcel source) {
            return new VideoEditInfo(source);
        }

        @Override
        public VideoEditInfo[] newArray(int size) {
            return new VideoEditInfo[size];
        }
    };
}
