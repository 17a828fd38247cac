package com.norvarel.platform.album.request;

import com.norvarel.platform.album.utils.AlbumKitHelper;

/**
 * These URLs are built once, when the class is first loaded. The hosts come from the build mode at
 * that moment, and a later change of build mode does not affect them.
 */
class ApiUrls {
    /**
     * 获取全部标签
     */
    public static final String allTagsUrl = getHost2() + "/v1/tags/all";
    /**
     * 获取音频标签
     */
    public static final String audioTagsUrl = getHost2() + "/v1/tags/audio";
    /**
     * 获取模板标签
     */
    public static final String templateTagsUrl = getHost2() + "/v1/tags/template";
    /**
     * 根据标签获取音频列表
     */
    public static final String audiosUrl = getHost2() + "/v1/audios/";
    /**
     * 根据标签获取模板列表
     */
    public static final String templatesUrl = getHost2() + "/v1/templates/";

    /**
     * 创建视频
     */
    public static final String videosUrl = getHost2() + "/v1/videos";
    /**
     * 获取视频详情
     */
    public static final String videoDetailUrl = getHost2() + "/v1/videos/";
    /**
     * 获取视频合成进度
     */
    public static final String videoProgressUrl = getHost2() + "/v1/videos/%s/progress";

    /**
     * 我的视频列表
     */
    public static final String myVideosUrl = getHost2() + "/v1/my/videos";

    /**
     * oss获取秘钥
     */
    public static final String ossSignUrl = getOssHost2() + "/bfnix/oss/sign";
    /**
     * 获取话题列表
     */
    public static final String topicsUrl = getOssHost2() + "/bfnix/posts/topics";

    /**
     * Tag, audio, template and video URLs use the main host. OSS signing and topics use
     * getOssHost2.
     */
    private static String getHost2() {
        return AlbumKitHelper.getBuildMode().getHost();
    }

    private static String getOssHost2() {
        return AlbumKitHelper.getBuildMode().getOssHost();
    }
}
