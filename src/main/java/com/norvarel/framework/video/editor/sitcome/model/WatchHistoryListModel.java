/*
 * Wraps the "watch_history" list of WatchHistoryModel items, filled by Gson, so it can be passed
 * as a Parcelable. The list is written as a typed list and read back through
 * WatchHistoryModel.CREATOR, so each item goes through WatchHistoryModel's own parcel code.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 历史观看
 */
public class WatchHistoryListModel implements Parcelable {

    @SerializedName("watch_history")
    private List<WatchHistoryModel> watchHistory;

    public List<WatchHistoryModel> getWatchHistory() {
        return watchHistory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a -1 marker for a null list, and createTypedArrayList returns null
        // when it reads that marker. A null list therefore comes back as null rather than as an
        // empty list.
        dest.writeTypedList(this.watchHistory);
    }

    public WatchHistoryListModel() {
    }

    protected WatchHistoryListModel(Parcel in) {
        this.watchHistory = in.createTypedArrayList(WatchHistoryModel.CREATOR);
    }

    public static final Creator<WatchHistoryListModel> CREATOR = new Creator<WatchHistoryListModel>() {
        @Override
        public WatchHistoryListModel createFromParcel(Parcel source) {
            return new WatchHistoryListModel(source);
        }

        @Override
        public WatchHistoryListModel[] newArray(int size) {
            return new WatchHistoryListModel[size];
        }
    };
}
