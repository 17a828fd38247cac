/*
 * One music track as the music and MV lists send it, with its server fields mapped from snake_case
 * JSON keys. Device-side state is kept on the same object: where the file was saved and the chosen
 * clip, both of which are serialized, and the list's playing and editing marks, which are not.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.list.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One track of the music lists (/music/list, /mv/list): its name, length (ms) and address, an MV
 * track's template; on the device, where it was saved, the clip of it chosen (ms) and the list's
 * playing and editing marks.
 */
public class PonyAlbumMusicModel implements Serializable {
    private String key;
    private String name;
    private long duration;
    private String url;
    /**
     * The SerializedName annotations map the JSON's snake_case keys to these camelCase fields;
     * renaming a field keeps the mapping, but changing the annotation does not.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("template_source")
    private String templateSource;
    @SerializedName("template_key")
    private String templateKey;
    @SerializedName("local_path")
    private String localPath;
    /**
     * Clip bounds are int milliseconds while duration is a long.
     */
    @SerializedName("clip_start")
    private int clipStart;
    @SerializedName("clip_end")
    private int clipEnd;
    /**
     * Transient fields are skipped by Java serialization and, by default, by Gson, so a copy
     * always arrives neither playing nor editing.
     */
    private transient boolean playing;
    private transient boolean editing;

    public String getName() { return name; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getUrl() { return url; }
    public String getTemplateSource() { return templateSource; }
    public String getTemplateKey() { return templateKey; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public int getClipStart() { return clipStart; }
    public void setClipStart(int clipStart) { this.clipStart = clipStart; }
    public int getClipEnd() { return clipEnd; }
    public void setClipEnd(int clipEnd) { this.clipEnd = clipEnd; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
    public boolean isEditing() { return editing; }
    public void setEditing(boolean editing) { this.editing = editing; }

    @Override
    public String toString() {
        // Used for logging; it shows the clip as "start-end" next to the full duration.
        return "PonyAlbumMusicModel{name=" + name + ", url=" + url + ", localPath=" + localPath
                + ", clip=" + clipStart + "-" + clipEnd + ", duration=" + duration + "}";
    }
}
