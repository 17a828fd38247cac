package com.norvarel.framework.video.editor.camera.request;

import com.norvarel.ponycamera.commonbusiness.AppConstants;

/**
 * 构建模式
 */
public enum UgcBuildMode {
    /**
     * 生产环境
     */
    RELEASE {
        @Override
        public String getHost() {
            return System.getProperty(AppConstants.API_PROPERTY, "https://api.app.example");
        }
    },
    /**
     * 预览环境
     */
    PRE_RELEASE {
        @Override
        public String getHost() {
            return System.getProperty(AppConstants.API_PROPERTY, "https://pre.api.app.example");
        }
    },
    /**
     * 测试环境
     */
    DEBUG {
        @Override
        public String getHost() {
            return System.getProperty(AppConstants.API_PROPERTY, "http://test.app.example");
        }
    };

    /**
     * Base URL for each environment, scheme included and no trailing slash; only DEBUG uses plain
     * http. A set "ponycamera.api" (the stub API server, as in AppConstants) wins over each.
     */
    public abstract String getHost();

}
