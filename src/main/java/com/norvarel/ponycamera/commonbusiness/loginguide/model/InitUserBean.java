/*
 * Gson-mapped, Serializable holder for the user initialisation response: the user's occupation,
 * daily album task details (made flag, reward coins, tips), whether the user has withdrawn, and a
 * list of earned medals.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;

import java.io.Serializable;
import java.util.List;

public class InitUserBean implements Serializable {

    @SerializedName("user_info")
    private UserInfo mUserInfo;
    @SerializedName("task_daily_album")
    private TaskDailyAlbum taskDailyAlbum;
    /**
     * Starts as true, so when the object is created through its no-arg constructor and the JSON
     * omits has_withdraw, the value stays true rather than false.
     */
    @SerializedName("has_withdraw")
    private boolean hasWithdraw = true;
    @SerializedName("get_medal_list")
    private List<MedalModel> medalList;
    /**
     * This field is public and has no accessors. The same has_made_album key also appears inside
     * TaskDailyAlbum, and each copy is filled from its own level of the JSON.
     */
    @SerializedName("has_made_album")
    public boolean hasMadeAlbum;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The setter keeps the field's m prefix, unlike getUserInfo(), and renaming either one changes
     * the public API that callers use.
     */
    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public TaskDailyAlbum getTaskDailyAlbum() {
        return taskDailyAlbum;
    }

    public void setTaskDailyAlbum(TaskDailyAlbum taskDailyAlbum) {
        this.taskDailyAlbum = taskDailyAlbum;
    }

    public boolean isHasWithdraw() {
        return hasWithdraw;
    }

    public void setHasWithdraw(boolean hasWithdraw) {
        this.hasWithdraw = hasWithdraw;
    }

    public List<MedalModel> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalModel> medalList) {
        this.medalList = medalList;
    }

    public static class UserInfo implements Serializable {

        @SerializedName("occupation")
        private String occupation;

        public String getOccupation() {
            return occupation;
        }
    }

    public static class TaskDailyAlbum implements Serializable {

        @SerializedName("has_made_album")
        public boolean hasMadeAlbum;
        @SerializedName("reward_coin")
        public int rewardCoin;
        @SerializedName("tips")
        public String tips;

        public boolean isHasMadeAlbum() {
            return hasMadeAlbum;
        }

        public int getRewardCoin() {
            return rewardCoin;
        }

        public String getTips() {
            return tips;
        }
    }


}
