/*
 * Steps BaseActivity runs in onCreate in this order: layout id, widgets, listeners, then
 * doAfterInit.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.support.annotation.LayoutRes;

public interface ViewInitializer {

    /**
     * 获取布局view
     */
    @LayoutRes int getLayoutView();

    /**
     * 初始化完成后的处理
     */
    void doAfterInit();

    /**
     * 初始化一些控件
     */
    void initWidgets();

    /**
     * 设置控件点击事件监听
     */
    void setListener();
}
