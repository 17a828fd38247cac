/*
 * A base item for video lists that carries playback and reporting flags for one entry, and gives
 * its adapter row type from getContentType. Subclasses override the default getters to supply real
 * data. writeToParcel and the protected Parcel constructor must keep the same field order. CREATOR
 * always rebuilds a plain BaseVideoModel, whatever subclass was written.
 */
package com.norvarel.ponycamera.commonbusiness.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Getters return fixed defaults ("", 0, false); only the first nine public fields travel through
 * the Parcel.
 */
public class BaseVideoModel implements Parcelable, MultiItemEntity {

    public boolean showReported;
    public boolean clickReported;
    public boolean viewEndReported;
    public boolean playOverReported;
    public boolean adShowReported;
    public boolean firstFrameStarted;
    public boolean completed;
    /**
     * Travels in the Parcel as a long, between the completed flag and the loading flag.
     */
    public long reportedPlayTime;
    public boolean loading;
    /**
     * needReport, videoComplete and autoPlaySwitch are not written, so they come back false after
     * a Parcel round trip.
     */
    public boolean needReport;
    public boolean videoComplete;
    public boolean autoPlaySwitch;

    public BaseVideoModel() {
    }

    @Override
    public int getItemType() {
        // The row type is the content type, so with the default of 0 every base instance maps to
        // type 0 in a multi-type adapter. Overriding getContentType moves a subclass to another
        // row layout.
        return getContentType();
    }

    @Override
    public int describeContents() {
        // 0 means the written contents hold no file descriptors.
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public boolean isPlayable() {
        return false;
    }

    public String getCoverUrl() {
        return "";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public String getVideoUrl() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public long getCreateTime() {
        return 0;
    }

    public String getEpisodeId() {
        return "";
    }

    public String getGid() {
        return "";
    }

    public boolean isAdType() {
        return false;
    }

    public int getContentType() {
        return 0;
    }

    public String getAdSlotId() {
        return "";
    }

    public long getDuration() {
        return 0;
    }

    /**
     * Reads seven flag bytes, then one long, then one byte, in exactly the order writeToParcel
     * uses. Any byte other than 0 reads back as true. Adding or reordering a field on one side
     * only shifts every later read.
     */
    protected BaseVideoModel(Parcel in) {
        MethodBeat.i(1410);
        showReported = in.readByte() != 0;
        clickReported = in.readByte() != 0;
        viewEndReported = in.readByte() != 0;
        playOverReported = in.readByte() != 0;
        adShowReported = in.readByte() != 0;
        firstFrameStarted = in.readByte() != 0;
        completed = in.readByte() != 0;
        reportedPlayTime = in.readLong();
        loading = in.readByte() != 0;
        MethodBeat.o(1410);
    }

    public static final Creator<BaseVideoModel> CREATOR = new Creator<BaseVideoModel>() {
        @Override
        public BaseVideoModel createFromParcel(Parcel in) {
            MethodBeat.i(1409);
            // Delegates to createModel, which calls the protected constructor.
            BaseVideoModel baseVideoModel = createModel(in);
            MethodBeat.o(1409);
            return baseVideoModel;
        }

        @Override
        public BaseVideoModel[] newArray(int size) {
            MethodBeat.i(1408);
            BaseVideoModel[] baseVideoModels = newModels(size);
            MethodBeat.o(1408);
            return baseVideoModels;
        }

        public BaseVideoModel createModel(Parcel in) {
            MethodBeat.i(1407);
            BaseVideoModel baseVideoModel = new BaseVideoModel(in);
            MethodBeat.o(1407);
            return baseVideoModel;
        }

        public BaseVideoModel[] newModels(int size) {
            // The new array's slots are all null.
            return new BaseVideoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1411);
        // Each boolean is stored as a single byte, 1 or 0, which the constructor decodes with !=
        // 0.
        dest.writeByte((byte) (showReported ? 1 : 0));
        dest.writeByte((byte) (clickReported ? 1 : 0));
        dest.writeByte((byte) (viewEndReported ? 1 : 0));
        dest.writeByte((byte) (playOverReported ? 1 : 0));
        dest.writeByte((byte) (adShowReported ? 1 : 0));
        dest.writeByte((byte) (firstFrameStarted ? 1 : 0));
        dest.writeByte((byte) (this.completed ? 1 : 0));
        dest.writeLong(reportedPlayTime);
        dest.writeByte((byte) (loading ? 1 : 0));
        MethodBeat.o(1411);
    }
}
