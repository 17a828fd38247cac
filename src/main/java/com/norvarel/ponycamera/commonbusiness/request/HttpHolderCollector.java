package com.norvarel.ponycamera.commonbusiness.request;

import com.norvarel.framework.http.napi.HttpHolder;

/**
 * 请求持有关联对象
 *
 */

public interface HttpHolderCollector {

    /**
     * 添加holder关联对象
     */
    void addHttpHolder(HttpHolder holder);

}
