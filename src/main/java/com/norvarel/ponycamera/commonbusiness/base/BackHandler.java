/*
 * Contract for a component that reacts to the back key and returns a boolean result.
 */
package com.norvarel.ponycamera.commonbusiness.base;

public interface BackHandler {
    /**
     * 按返回键事件
     */
    boolean onBack();
}
