/*
 * Gson model for one page of sitcoms, holding the list from the "tvs" field and the page number.
 * Fields missing from the JSON stay null, and page stays 0.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonySitcomListModel implements Serializable {

    /**
     * This value matches PonySitcomEpisodeListModel's, but it only matters for Java serialization
     * of this class.
     */
    private static final long serialVersionUID = 1944940727943952336L;

    @SerializedName("tvs")
    private List<PonySitcomModel> sitcomList;

    @SerializedName("page")
    private int page;

    public List<PonySitcomModel> getSitcomList() {
        return sitcomList;
    }

    public void setSitcomList(List<PonySitcomModel> sitcomList) {
        this.sitcomList = sitcomList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
