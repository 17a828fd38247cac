/*
 * Lets a response handler report whether error toasts should be suppressed.
 */
package com.norvarel.ponycamera.commonbusiness.response;

public interface ToastSuppressible {
    boolean isToastSuppressed();
}
