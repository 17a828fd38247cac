/*
 * Presenter contract; AgileFragment calls detach from onDestroy.
 */
package com.norvarel.ponycamera.commonbusiness.base;

public interface Presenter {
    /**
     * 解除绑定
     */
    void detach();
}
