/*
 * Enum with two constants, Preview and DeleteToBack, which carry no fields or methods.
 */
package com.norvarel.platform.album.ui;

/**
 * Description :选中图片的样式：预览和删除
 */

public enum SelectImagePreviewStyle {
    Preview, DeleteToBack
}
