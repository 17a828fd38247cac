/*
 * Plain mutable holder for one text entry of a template: its content, font file path, fill and
 * stroke colours, display time range, slot position and selection state. No field is checked or
 * derived; each getter returns exactly what its setter stored.
 */
package com.norvarel.framework.video.editor.camera.ponny.text.model;

public class TextConfigModel {
    private String text;
    private String fontPath;
    private int textColor;//前景色
    private int strokeColor;//描边颜色
    private long startTime;//出现时间
    private long endTime;//消失时间
    /**
     * The text panel sets and clears this flag and the adapter reads it to show the edit
     * highlight, so the choice is kept on the model rather than on any row view.
     */
    private boolean selected;//是否处于选中状态
    private int slotIndex;//模板中的位置

    public String getText() {
        return text;
    }

    /**
     * The text panel writes the dialog result here and then asks the adapter to redraw the row.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }
}
