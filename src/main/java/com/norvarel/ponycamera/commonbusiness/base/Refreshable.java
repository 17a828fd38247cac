/*
 * Single-method contract for objects that can be told to refresh.
 */
package com.norvarel.ponycamera.commonbusiness.base;

public interface Refreshable {
    void refresh();
}
