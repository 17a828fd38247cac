package com.norvarel.framework.video.editor.camera.ponny.album.upload.model;

import java.io.Serializable;

/** A work as the server took it from /ugc/submitVideoV2: its id, description, video and cover URLs. */
public class SubmitVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String desc;
    private String video_url;
    private String video_cover_url;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover_url() {
        return video_cover_url;
    }
}
