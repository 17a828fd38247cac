/*
 * Wraps the tab list that the server sends under the JSON key bottom_status; BottomTabServiceImpl
 * uses it as the response type of its tab status request.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BottomConfigModel implements Serializable
{

    private static final long serialVersionUID = 7677808017401618039L;

    @SerializedName("bottom_status")
    private List<BottomBarModel> bottomTabModels;

    /**
     * Returns null when the key is absent, so callers check for both null and an empty list.
     */
    public List<BottomBarModel> getBottomTabModels()
    {
        return bottomTabModels;
    }

    public void setBottomTabModels(List<BottomBarModel> bottomTabModels)
    {
        this.bottomTabModels = bottomTabModels;
    }
}
