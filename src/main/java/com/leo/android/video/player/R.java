package com.leo.android.video.player;

public final class R {
    public static final class id {

        /**
         * 视频渲染界面
         */
        public static final int renderView = 0x7f090375;
        public static final int video_view = 0x7f0905ac;

        /**
         * 下载服务 jobId
         */
        public static final int job_id_download_service = 0x7f090243;
        public static final int job_id_restart_app = 0x7f090244;
    }
}
