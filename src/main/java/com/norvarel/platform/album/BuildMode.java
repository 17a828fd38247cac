package com.norvarel.platform.album;

import com.norvarel.ponycamera.commonbusiness.AppConstants;

/**
 * Hosts of the cloud album service per environment: getHost serves tags, audios, templates and
 * videos; getOssHost serves the OSS signature and the topics. A set ponycamera.api system property
 * (the stub API server) wins over every environment's hosts.
 */
public enum BuildMode {
    RELEASE("https://album.app.example", "https://bfnix.app.example"),
    PRE_RELEASE("https://pre.album.app.example", "https://pre.bfnix.app.example"),
    DEBUG("http://test.album.app.example", "http://test.bfnix.app.example");

    private final String host;
    private final String ossHost;

    BuildMode(String host, String ossHost) {
        this.host = host;
        this.ossHost = ossHost;
    }

    public String getHost() {
        String api = System.getProperty(AppConstants.API_PROPERTY);
        return api != null ? api : host;
    }

    public String getOssHost() {
        String api = System.getProperty(AppConstants.API_PROPERTY);
        return api != null ? api : ossHost;
    }
}
