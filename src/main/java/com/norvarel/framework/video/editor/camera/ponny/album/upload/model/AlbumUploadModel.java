/*
 * Response to a video submission, filled by Gson from the JSON keys named in @SerializedName: the
 * medals granted and the submitted video's info. It implements Serializable with a fixed
 * serialVersionUID, and a key missing from the response leaves its field null.
 */
package com.norvarel.framework.video.editor.camera.ponny.album.upload.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:用户提交视频后返回的信息
 */

public class AlbumUploadModel implements Serializable {

    private static final long serialVersionUID = 2585949172601079235L;

    @SerializedName("get_medal_list")
    private List<MedalModel> medalList;

    @SerializedName("video_info")
    private SubmitVideo submitVideo;


    public List<MedalModel> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalModel> medalList) {
        this.medalList = medalList;
    }

    public SubmitVideo getSubmitVideo() {
        return submitVideo;
    }

    public void setSubmitVideo(SubmitVideo submitVideo) {
        this.submitVideo = submitVideo;
    }

}
