/*
 * Gson fills the medal list from the JSON key get_medal_list, and the getter returns it as parsed,
 * which is null when the key is absent.
 */
package com.norvarel.ponycamera.commonbusiness.common;

import com.google.gson.annotations.SerializedName;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;

import java.util.List;

public class MedalListResponse {
    @SerializedName("get_medal_list")
    private List<MedalModel> medalList;

    public List<MedalModel> getMedalList() {
        return medalList;
    }
}
