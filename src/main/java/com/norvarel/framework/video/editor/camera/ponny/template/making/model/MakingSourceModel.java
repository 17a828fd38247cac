/*
 * Holds one material slot of a template: the image or video placed in it, plus its crop rectangle,
 * transform matrix, point arrays, selection flag, label, rotation and sort order. setImage and
 * setVideo accept only non-null values, and each one also sets the source type that hasSource,
 * isImage, isVideo and getPath read. The class is Parcelable: the Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. The matrix is not written, so a copy rebuilt
 * from a Parcel has a null matrix.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.making.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;

public class MakingSourceModel implements Parcelable {
    /**
     * -1 marks a slot with nothing chosen yet, which is what hasSource tests.
     */
    private int sourceType = -1; //0图片 1视频
    private Image image;
    private Video video;
    private int index;
    private String title;
    private RectF cropRect;
    private Matrix matrix;
    private float points[];
    private float extraPoints[];
    private boolean selected;
    private String label;
    private int rotation;
    private int sortOrder;

    public MakingSourceModel() {
    }

    /**
     * Reads must keep the same order and types as writeToParcel; a new field has to be added at
     * the same position in both, or every later value is read from the wrong bytes.
     */
    public MakingSourceModel(Parcel in) {
        image = in.readParcelable(Image.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        sourceType = in.readInt();
        index = in.readInt();
        title = in.readString();
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        points = in.createFloatArray();
        extraPoints = in.createFloatArray();
        selected = in.readByte() != 0;
        label = in.readString();
        rotation = in.readInt();
        sortOrder = in.readInt();
    }

    public static final Creator<MakingSourceModel> CREATOR = new Creator<MakingSourceModel>() {
        @Override
        public MakingSourceModel createFromParcel(Parcel in) {
            return new MakingSourceModel(in);
        }

        @Override
        public MakingSourceModel[] newArray(int size) {
            return new MakingSourceModel[size];
        }
    };

    public Image getImage() {
        return image;
    }

    /**
     * A null image is ignored and the slot stays as it was. A new image resets an existing matrix
     * to identity so the previous transform is not applied to it. The video field is kept, but
     * isVideo becomes false because the type switches to 0.
     */
    public void setImage(Image image) {
        if (image == null) {
            return;
        }
        this.image = image;
        this.sourceType = 0;
        if (matrix != null) {
            matrix.reset();
        }
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Unlike setImage, this leaves the matrix as it is, and the image field keeps its old value
     * while the type switches to 1.
     */
    public void setVideo(Video video) {
        if (video == null) {
            return;
        }
        this.video = video;
        this.sourceType = 1;
    }

    public boolean isImage() {
        return sourceType == 0;
    }

    public boolean isVideo() {
        return sourceType == 1;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean hasSource() {
        return sourceType != -1;
    }

    /**
     * The path follows the current source type, so a slot that held an image and then got a video
     * returns the video's path. An empty slot, or a type whose object is null, yields an empty
     * string rather than null.
     */
    public String getPath() {
        if (sourceType == 0) {
            return image == null ? "" : image.getPath();
        }
        if (sourceType == 1) {
            return video == null ? "" : video.getPath();
        }
        return "";
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null image or video entries are still written, so the read side stays aligned.
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeInt(sourceType);
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeParcelable(cropRect, flags);
        dest.writeFloatArray(points);
        dest.writeFloatArray(extraPoints);
        // Parcel has no boolean writer here, so the flag is stored as a byte of 1 or 0 and read
        // back as not equal to 0.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(label);
        dest.writeInt(rotation);
        dest.writeInt(sortOrder);
    }
}
