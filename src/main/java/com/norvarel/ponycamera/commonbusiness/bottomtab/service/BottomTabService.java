/*
 * Single-method contract for triggering a refresh of the bottom tabs' display state.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab.service;

public interface BottomTabService
{

    /**
     * 更新底部按钮显示状态
     */
    void updateTabStatus();
}
