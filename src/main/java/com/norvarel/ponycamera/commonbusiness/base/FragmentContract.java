/*
 * Hooks that AgileFragment calls through its lifecycle: arguments and data in onCreate, layout and
 * views during view creation, and loadData on first visibility.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.os.Bundle;

public interface FragmentContract extends BackHandler {

    /** 使用EventBus */
    boolean useEventBus();

    /**
     * 用来传递参数
     */
    void initArguments(Bundle args);

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 获取布局ID
     */
    int getLayoutId();

    /**
     * 初始化view
     */
    void initViews();

    /**
     * 加载数据
     */
    void loadData();
}
