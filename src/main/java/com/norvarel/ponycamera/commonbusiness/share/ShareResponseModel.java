/*
 * Serializable response holding a list of MedalModel. Gson fills medalList from the JSON key
 * get_medal_list through @SerializedName.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import com.google.gson.annotations.SerializedName;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;

import java.io.Serializable;
import java.util.List;

public class ShareResponseModel implements Serializable{

  /**
   * The fixed serialVersionUID keeps serialized instances readable after compatible field changes.
   */
  private static final long serialVersionUID = -4442749180971563835L;

    @SerializedName("get_medal_list")
    private List<MedalModel> medalList;

    public List<MedalModel> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalModel> medalList) {
        this.medalList = medalList;
    }
}
