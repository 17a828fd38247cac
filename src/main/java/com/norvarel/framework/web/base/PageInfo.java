/*
 * Empty base for per-page data; BaseWebViewClient subclasses create one for each started navigable
 * page.
 */
package com.norvarel.framework.web.base;

public abstract class PageInfo {
}
