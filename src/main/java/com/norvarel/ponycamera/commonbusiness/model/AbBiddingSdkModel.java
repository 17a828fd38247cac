/*
 * Serializable holder of six strings, one for each reward-video placement, each read and written
 * only through its own getter and setter. No field has an initializer, so every value is null
 * until its setter is called. The class has no logic, and no field depends on another.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import java.io.Serializable;

public class AbBiddingSdkModel implements Serializable {
    /**
     * The field names keep their underscores, and the accessors carry them unchanged, as in
     * getIndex_drinking_rewardvideo. Renaming a field therefore means renaming its getter and
     * setter to match.
     */
    private String index_drinking_rewardvideo;
    private String index_exchange_rewardvideo;
    private String index_luckycoins_rewardvideo;
    private String redrain_rewardvideo;
    /**
     * The repeated rewardvideo suffix is part of the name and is used as it stands in both
     * accessors.
     */
    private String task_rewardvideo_rewardvideo;
    private String task_sign_rewardvideo;

    /**
     * Returns the stored string as is, which is null when nothing was set.
     */
    public String getIndex_drinking_rewardvideo() {
        return index_drinking_rewardvideo;
    }

    public void setIndex_drinking_rewardvideo(String index_drinking_rewardvideo) {
        this.index_drinking_rewardvideo = index_drinking_rewardvideo;
    }

    public String getIndex_exchange_rewardvideo() {
        return index_exchange_rewardvideo;
    }

    public void setIndex_exchange_rewardvideo(String index_exchange_rewardvideo) {
        this.index_exchange_rewardvideo = index_exchange_rewardvideo;
    }

    public String getIndex_luckycoins_rewardvideo() {
        return index_luckycoins_rewardvideo;
    }

    public void setIndex_luckycoins_rewardvideo(String index_luckycoins_rewardvideo) {
        this.index_luckycoins_rewardvideo = index_luckycoins_rewardvideo;
    }

    public String getRedrain_rewardvideo() {
        return redrain_rewardvideo;
    }

    public void setRedrain_rewardvideo(String redrain_rewardvideo) {
        this.redrain_rewardvideo = redrain_rewardvideo;
    }

    public String getTask_rewardvideo_rewardvideo() {
        return task_rewardvideo_rewardvideo;
    }

    public void setTask_rewardvideo_rewardvideo(String task_rewardvideo_rewardvideo) {
        this.task_rewardvideo_rewardvideo = task_rewardvideo_rewardvideo;
    }

    public String getTask_sign_rewardvideo() {
        return task_sign_rewardvideo;
    }

    public void setTask_sign_rewardvideo(String task_sign_rewardvideo) {
        this.task_sign_rewardvideo = task_sign_rewardvideo;
    }
}
