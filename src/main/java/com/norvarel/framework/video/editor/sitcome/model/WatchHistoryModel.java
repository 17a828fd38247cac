/*
 * One watch history row, read from JSON by Gson and passed between screens as a Parcelable. It
 * nests the episode and the series as Parcelables and writes the watch progress after them; the
 * edit-mode mark is kept out of both.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the watch history: the last episode watched of a series, how far into it (the same
 * unit as the episode's video_time) and the series itself. selected is the row's edit-mode mark
 * and is not sent.
 */
public class WatchHistoryModel implements Parcelable {

    /**
     * These fields are public and also have accessors, so they can be changed either way.
     */
    @SerializedName("episode")
    public PonySitcomEpisodeModel episode;

    @SerializedName("tv_info")
    public PonySitcomModel sitcomInfo;

    @SerializedName("watch_progress")
    public long watchProgress;

    /**
     * Transient keeps it out of Gson, and writeToParcel never writes it, so a row always arrives
     * unselected.
     */
    private transient boolean selected;

    public PonySitcomEpisodeModel getEpisode() {
        return episode;
    }

    public void setEpisode(PonySitcomEpisodeModel episode) {
        this.episode = episode;
    }

    public PonySitcomModel getSitcomInfo() {
        return sitcomInfo;
    }

    public void setSitcomInfo(PonySitcomModel sitcomInfo) {
        this.sitcomInfo = sitcomInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public WatchHistoryModel() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them (episode, series, progress); any
     * change in order on either side mixes up the values.
     */
    protected WatchHistoryModel(Parcel in) {
        // The class loader lets the parcel rebuild the nested episode as its own Parcelable type.
        episode = in.readParcelable(PonySitcomEpisodeModel.class.getClassLoader());
        sitcomInfo = in.readParcelable(PonySitcomModel.class.getClassLoader());
        watchProgress = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(episode, flags);
        dest.writeParcelable(sitcomInfo, flags);
        dest.writeLong(watchProgress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WatchHistoryModel> CREATOR = new Creator<WatchHistoryModel>() {
        @Override
        public WatchHistoryModel createFromParcel(Parcel in) {
            return new WatchHistoryModel(in);
        }

        @Override
        public WatchHistoryModel[] newArray(int size) {
            return new WatchHistoryModel[size];
        }
    };
}
