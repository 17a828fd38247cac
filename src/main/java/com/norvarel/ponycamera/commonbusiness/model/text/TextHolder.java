package com.norvarel.ponycamera.commonbusiness.model.text;

/**
 * Text Holder 主要为了存储文本
 */
public class TextHolder {
    /**
     * This is a plain mutable field with no default, so it stays null until assigned.
     */
    public String text;
}
