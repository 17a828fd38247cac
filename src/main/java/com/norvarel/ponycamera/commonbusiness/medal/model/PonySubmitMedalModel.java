/*
 * Wraps the JSON array get_medal_list as a list of MedalModel, which is null when the key is
 * missing.
 */
package com.norvarel.ponycamera.commonbusiness.medal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 勋章提交后返回的 实体bean
 */
public class PonySubmitMedalModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -6467998067628383860L;
    @SerializedName("get_medal_list")
    private List<MedalModel> medalList;

    public List<MedalModel> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalModel> medalList) {
        this.medalList = medalList;
    }
}
