/*
 * One entry of a sitcom episode list, either a playable episode or an ad slot. Gson fills it from
 * the server JSON, and it is passed between components as a Parcelable. Content type 2 marks an
 * ad, and both isAdType and the adapter's layout choice depend on it. Equality uses episode id and
 * publish time rather than identity, which list lookups such as indexOf rely on. writeToParcel
 * writes the base fields first and then this class's fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.iclicash.advlib.core.IMultiAdObject;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;

public class PonySitcomEpisodeModel extends BaseVideoModel implements Parcelable {

    /**
     * 剧集id
     */
    @SerializedName("id")
    protected String episodeId;

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("tv_key")
    private String tvKey;

    @SerializedName("tv_name")
    private String tvName;

    /**
     * 作品id
     */
    @SerializedName("gid")
    private String gid;

    @SerializedName("origin_id")
    private String originId;

    @SerializedName("title")
    private String title;

    @SerializedName("avatar")
    private String avatar;

    /**
     * 视频地址
     */
    @SerializedName("video_url")
    private String videoUrl;

    /**
     * 视频封面
     */
    @SerializedName("video_cover_url")
    private String videoCoverUrl;

    /**
     * This same field is returned by both getVideoTime and getDuration.
     */
    @SerializedName("video_time")
    private long videoTime;

    /**
     * 点赞数
     */
    @SerializedName("like_count")
    private int likeCount;

    /**
     * 评论数
     */
    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("publish_time")
    private String publishTime;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("update_time")
    private String updateTime;

    /**
     * 是否点赞
     */
    @SerializedName("like_status")
    private boolean liked;

    /**
     * 视频内容类型
     */
    @SerializedName("content_type")
    private int contentType;

    /**
     * 广告位id
     */
    @SerializedName("ad_slot_id")
    private String adSlotId;

    /**
     * 剧集顺序
     */
    @SerializedName("order_number")
    private int orderNumber;

    /**
     * transient keeps the ad object out of Java serialization, and Gson skips transient fields by
     * default. It is also never written to the Parcel, so a parcelled copy has no ad object.
     */
    transient IMultiAdObject adObject;

    /**
     * 内容是否选择
     */
    private boolean selected;

    private boolean expanded;

    @Override
    public String getEpisodeId() {
        return episodeId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTvKey() {
        return tvKey;
    }

    public String getTvName() {
        return tvName;
    }

    @Override
    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public boolean isAdType() {
        // Content type 2 is the ad type. The adapter collapses these rows and leaves them out of
        // the episode numbering.
        return contentType == 2;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    public IMultiAdObject getAdObject() {
        return adObject;
    }

    public void setAdObject(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public String getAdSlotId() {
        return adSlotId;
    }

    @Override
    public long getDuration() {
        // Returns the same videoTime value as getVideoTime.
        return videoTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PonySitcomEpisodeModel)) {
            // For objects that are not episodes, the decision goes to the base class equals.
            return super.equals(obj);
        }

        // The emptiness checks are on the argument, but its values must also equal this
        // instance's. So an episode with a null or empty id or publish time equals nothing but
        // itself. For example, two instances with the same id and no publish time are not equal.
        return !TextUtils.isEmpty(((PonySitcomEpisodeModel) obj).episodeId)
                && !TextUtils.isEmpty(((PonySitcomEpisodeModel) obj).publishTime)
                && TextUtils.equals(((PonySitcomEpisodeModel) obj).getEpisodeId(), this.episodeId)
                && TextUtils.equals(((PonySitcomEpisodeModel) obj).getPublishTime(), this.publishTime);
    }

    @Override
    public String toString() {
        // Only the id, video URL and publish time go into the string.
        return "PonySitcomEpisodeModel{" +
                "id='" + episodeId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", publishTime='" + publishTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so this write order must match the read order in the Parcel
        // constructor exactly. A new field must be added at the same position in both. adObject,
        // selected and expanded are not written.
        super.writeToParcel(dest, flags);
        dest.writeString(this.episodeId);
        dest.writeString(this.memberId);
        dest.writeString(this.nickName);
        dest.writeString(this.tvKey);
        dest.writeString(this.tvName);
        dest.writeString(this.gid);
        dest.writeString(this.originId);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoCoverUrl);
        dest.writeLong(this.videoTime);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.publishTime);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        // The boolean is stored as one byte; the constructor reads any non-zero byte back as true.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.contentType);
        dest.writeString(this.adSlotId);
        dest.writeInt(this.orderNumber);
    }

    /**
     * A plain constructor for direct creation; Gson also uses a no-args constructor when one is
     * present.
     */
    public PonySitcomEpisodeModel() {
    }

    protected PonySitcomEpisodeModel(Parcel in) {
        // super(in) must run first so the base class reads its part of the parcel before this
        // class reads its own fields.
        super(in);
        this.episodeId = in.readString();
        this.memberId = in.readString();
        this.nickName = in.readString();
        this.tvKey = in.readString();
        this.tvName = in.readString();
        this.gid = in.readString();
        this.originId = in.readString();
        this.title = in.readString();
        this.avatar = in.readString();
        this.videoUrl = in.readString();
        this.videoCoverUrl = in.readString();
        this.videoTime = in.readLong();
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.publishTime = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.liked = in.readByte() != 0;
        this.contentType = in.readInt();
        this.adSlotId = in.readString();
        this.orderNumber = in.readInt();
    }

    /**
     * Android looks up Parcelables through a public static field named CREATOR. This one rebuilds
     * an instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<PonySitcomEpisodeModel> CREATOR = new Parcelable.Creator<PonySitcomEpisodeModel>() {
        @Override
        public PonySitcomEpisodeModel createFromParcel(Parcel source) {
            return new PonySitcomEpisodeModel(source);
        }

        @Override
        public PonySitcomEpisodeModel[] newArray(int size) {
            return new PonySitcomEpisodeModel[size];
        }
    };
}
