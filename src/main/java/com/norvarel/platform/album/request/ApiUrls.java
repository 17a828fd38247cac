/*
 * Holds the album service endpoints as constants, each made by joining a host taken from
 * AlbumKitHelper's build mode with a fixed path. The hosts are read once, when the class is
 * initialised, so a build mode set after that point leaves these strings unchanged.
 */
package com.norvarel.platform.album.request;

import com.norvarel.platform.album.utils.AlbumKitHelper;

/**
 * Package-private, so only classes in this request package can read these URLs.
 */
class ApiUrls {
    /**
     * 获取全部标签
     */
    public static final String allTagsUrl = getHost() + "/v1/tags/all";
    /**
     * 获取音频标签
     */
    public static final String audioTagsUrl = getHost() + "/v1/tags/audio";
    /**
     * 获取模板标签
     */
    public static final String templateTagsUrl = getHost() + "/v1/tags/template";
    /**
     * 根据标签获取音频列表
     */
    public static final String audiosUrl = getHost() + "/v1/audios/";
    /**
     * 根据标签获取模板列表
     */
    public static final String templatesUrl = getHost() + "/v1/templates/";

    /**
     * 创建视频
     */
    public static final String videosUrl = getHost() + "/v1/videos";
    /**
     * 获取视频详情
     */
    public static final String videoDetailUrl = getHost() + "/v1/videos/";
    /**
     * 获取视频合成进度
     */
    public static final String videoProgressUrl = getHost() + "/v1/videos/%s/progress";

    /**
     * 我的视频列表
     */
    public static final String myVideosUrl = getHost() + "/v1/my/videos";

    /**
     * oss获取秘钥
     */
    public static final String ossSignUrl = getOssHost() + "/bfnix/oss/sign";
    /**
     * 获取话题列表
     */
    public static final String topicsUrl = getOssHost() + "/bfnix/posts/topics";

    /**
     * Tag, audio, template and video URLs use the main host. OSS signing and topics use
     * getOssHost.
     */
    private static String getHost() {
        // During static initialisation this runs once for each constant that uses it.
        // videoProgressUrl keeps a %s slot that has to be filled, for example with String.format,
        // before it is used.
        return AlbumKitHelper.getBuildMode().getHost();
    }

    /**
     * Read the same way as getHost, but for the separate OSS host that serves signing and topics.
     */
    private static String getOssHost() {
        return AlbumKitHelper.getBuildMode().getOssHost();
    }
}
