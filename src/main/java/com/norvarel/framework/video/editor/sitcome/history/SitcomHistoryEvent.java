/*
 * Event that carries an episode and an integer position; WatchHistoryActivity receives it over
 * EventBus and stores the position as the matching history entry's watch progress.
 */
package com.norvarel.framework.video.editor.sitcome.history;

import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;

public class SitcomHistoryEvent {
    private PonySitcomEpisodeModel episode;
    private int position;

    public int getPosition() {
        return position;
    }

    public SitcomHistoryEvent(PonySitcomEpisodeModel episode, int position) {
        this.episode = episode;
        this.position = position;
    }

    public PonySitcomEpisodeModel getEpisode() {
        return episode;
    }
}
