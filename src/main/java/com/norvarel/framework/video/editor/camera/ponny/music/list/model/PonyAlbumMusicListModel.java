/*
 * Holds a list of album tracks read from the JSON key "list". Gson fills musicList from that key
 * and leaves it null when the key is absent.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.list.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonyAlbumMusicListModel implements Serializable {

    @SerializedName("list")
    private List<PonyAlbumMusicModel> musicList;

    public List<PonyAlbumMusicModel> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<PonyAlbumMusicModel> musicList) {
        this.musicList = musicList;
    }
}
