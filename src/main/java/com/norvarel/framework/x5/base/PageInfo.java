/*
 * Carries page data to onPageStarted; the client fills url, and title defaults to empty.
 */
package com.norvarel.framework.x5.base;

/**
 * 页面相关属性
 */
public class PageInfo {
    public String url;
    public String title = "";
}
