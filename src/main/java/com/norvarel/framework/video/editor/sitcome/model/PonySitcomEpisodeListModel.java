/*
 * Gson model for one page of sitcom episodes. It holds the episode list from "tv_content_list",
 * the page number, and the watch-history entry from "watch_history". Fields missing from the JSON
 * stay null, and page stays 0.
 */
package com.norvarel.framework.video.editor.sitcome.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonySitcomEpisodeListModel implements Serializable {

    private static final long serialVersionUID = 1944940727943952336L;

    @SerializedName("tv_content_list")
    private List<PonySitcomEpisodeModel> sitcomEpisodeList;

    @SerializedName("page")
    private int page;

    /**
     * 连续剧观看历史
     */
    @SerializedName("watch_history")
    private PonySitcomEpisodeModel historySitcomEpisode;

    public List<PonySitcomEpisodeModel> getSitcomEpisodeList() {
        return sitcomEpisodeList;
    }

    public void setSitcomEpisodeList(List<PonySitcomEpisodeModel> sitcomEpisodeList) {
        this.sitcomEpisodeList = sitcomEpisodeList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public PonySitcomEpisodeModel getHistorySitcomEpisode() {
        return historySitcomEpisode;
    }

    public void setHistorySitcomEpisode(PonySitcomEpisodeModel historySitcomEpisode) {
        this.historySitcomEpisode = historySitcomEpisode;
    }
}
