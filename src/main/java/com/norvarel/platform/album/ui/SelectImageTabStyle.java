/*
 * Enum with two tab style constants, Line and RoundRect, which carry no fields or methods.
 */
package com.norvarel.platform.album.ui;

/**
 * Description :相册中切换目录样式，有下换线和圆角两种支持
 */

public enum SelectImageTabStyle {
    Line,RoundRect
}
