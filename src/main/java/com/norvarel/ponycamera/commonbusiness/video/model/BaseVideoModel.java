package com.norvarel.ponycamera.commonbusiness.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Getters return fixed defaults ("", 0, false); only the nine public fields travel through the
 * Parcel.
 */
public class BaseVideoModel implements Parcelable, MultiItemEntity {

    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
    public boolean fourthFlag;
    public boolean fifthFlag;
    public boolean sixthFlag;
    public boolean seventhFlag;
    public long longValue;
    public boolean eighthFlag;

    public BaseVideoModel() {
    }

    @Override
    public int getItemType() {
        return getContentType();
    }

    @Override
    public int describeContents() {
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
     * The read order must match writeToParcel exactly: seven flag bytes, one long, then the eighth
     * flag. Reordering either side shifts every later field.
     */
    protected BaseVideoModel(Parcel in) {
        MethodBeat.i(1410);
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        firstFlag = in.readByte() != 0;
        secondFlag = in.readByte() != 0;
        thirdFlag = in.readByte() != 0;
        fourthFlag = in.readByte() != 0;
        fifthFlag = in.readByte() != 0;
        sixthFlag = in.readByte() != 0;
        seventhFlag = in.readByte() != 0;
        longValue = in.readLong();
        eighthFlag = in.readByte() != 0;
        MethodBeat.o(1410);
    }

    public static final Creator<BaseVideoModel> CREATOR = new Creator<BaseVideoModel>() {
        @Override
        public BaseVideoModel createFromParcel(Parcel in) {
            MethodBeat.i(1409);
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

        // This always builds a plain BaseVideoModel, so only the fields read by the Parcel
        // constructor come back.
        public BaseVideoModel createModel(Parcel in) {
            MethodBeat.i(1407);
            BaseVideoModel baseVideoModel = new BaseVideoModel(in);
            MethodBeat.o(1407);
            return baseVideoModel;
        }

        public BaseVideoModel[] newModels(int size) {
            return new BaseVideoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1411);
        dest.writeByte((byte) (firstFlag ? 1 : 0));
        dest.writeByte((byte) (secondFlag ? 1 : 0));
        dest.writeByte((byte) (thirdFlag ? 1 : 0));
        dest.writeByte((byte) (fourthFlag ? 1 : 0));
        dest.writeByte((byte) (fifthFlag ? 1 : 0));
        dest.writeByte((byte) (sixthFlag ? 1 : 0));
        dest.writeByte((byte) (this.seventhFlag ? 1 : 0));
        dest.writeLong(longValue);
        dest.writeByte((byte) (eighthFlag ? 1 : 0));
        MethodBeat.o(1411);
    }
}
