package com.norvarel.framework.video.editor.sitcome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One series (sitcom) of the "tvs" list: its key, title, cover and introduction. The grid and the
 * list page read the key as getSitcomKey / getTvKey, the title as getName / getTitle and the cover
 * as getCover / getCoverUrl. It travels to the plot dialog and the list page as a Parcelable.
 */
public class PonySitcomModel implements Parcelable {

    @SerializedName("tv_key")
    private String tvKey;

    @SerializedName("title")
    public String title;

    @SerializedName("cover")
    private String cover;

    @SerializedName("description")
    private String description;

    @SerializedName("platform")
    private String platform;

    @SerializedName("author")
    private String author;

    public String getSitcomKey() {
        return tvKey;
    }

    public String getTvKey() {
        return tvKey;
    }

    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverUrl() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAuthor() {
        return author;
    }

    public PonySitcomModel() {
    }

    protected PonySitcomModel(Parcel in) {
        tvKey = in.readString();
        title = in.readString();
        cover = in.readString();
        description = in.readString();
        platform = in.readString();
        author = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tvKey);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeString(platform);
        dest.writeString(author);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PonySitcomModel> CREATOR = new Creator<PonySitcomModel>() {
        @Override
        public PonySitcomModel createFromParcel(Parcel in) {
            return new PonySitcomModel(in);
        }

        @Override
        public PonySitcomModel[] newArray(int size) {
            return new PonySitcomModel[size];
        }
    };
}
