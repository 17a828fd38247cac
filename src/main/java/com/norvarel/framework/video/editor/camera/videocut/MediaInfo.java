/*
 * Carries one media item's path, MIME type, thubmPath, title, duration and type between Android
 * components, either as a Parcelable or through Java serialization, with no logic beyond copying
 * these fields.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaInfo implements Parcelable, Serializable {


    public String path;
    public String mimeType;
    public String thubmPath;

    /**
     * 时长
     */
    public int duration;

    public int type;
    public String title;

    public MediaInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, the four strings first and
     * then duration and type; changing either method alone misaligns every later field.
     */
    protected MediaInfo(Parcel in) {
        path = in.readString();
        mimeType = in.readString();
        thubmPath = in.readString();
        title = in.readString();
        duration = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeString(thubmPath);
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
