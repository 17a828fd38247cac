/*
 * Holds the template list that Gson or Java serialization fills: a list of slides, each a template
 * with its preview, source and LUT data, plus two lists of Field slots, one for media and one for
 * texts. The screen that picks a template keeps its own selected flag on the slide and compares
 * slides with equals(SlideBean). Field carries each slot's content and timing, and the editor
 * writes it through the setters.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The album templates of /camera/getTemplateList: each slide is one template with its preview,
 * LUT and the media and text slots it fills.
 */
public class PonnyTemplateBean implements Serializable {
    /**
     * A fixed serialVersionUID lets previously serialized instances keep reading after the class
     * changes; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null when the answer has no slide list; getSlide hands back this list itself, so changes a
     * caller makes are seen by the bean.
     */
    private List<SlideBean> slide;

    public List<SlideBean> getSlide() {
        return slide;
    }

    /** One template. */
    public static class SlideBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private int type;
        private String desc;
        private String key;
        private String lutMd5;
        private String previewImage;
        private String previewVideo;
        private String source;
        private String templateMask;
        /**
         * Has only a setter here, so it can be written but not read through this class.
         */
        private int maxMediaCnt;
        /**
         * Media slots of the template; the getter and setter pass the list itself, so edits to a
         * slot are visible to every holder of this bean.
         */
        private ArrayList<Field> fields;
        private ArrayList<Field> textFields;
        /**
         * Local pick state, but not transient, so Java serialization carries it along with the
         * template data.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public String getKey() {
            return key;
        }

        public String getLutMd5() {
            return lutMd5;
        }

        public String getPreviewImage() {
            return previewImage;
        }

        public void setPreviewImage(String previewImage) {
            this.previewImage = previewImage;
        }

        public String getPreviewVideo() {
            return previewVideo;
        }

        public String getSource() {
            return source;
        }

        public String getTemplateMask() {
            return templateMask;
        }

        public void setMaxMediaCnt(int maxMediaCnt) {
            this.maxMediaCnt = maxMediaCnt;
        }

        public ArrayList<Field> getFields() {
            return fields;
        }

        public void setFields(ArrayList<Field> fields) {
            this.fields = fields;
        }

        public ArrayList<Field> getTextFields() {
            return textFields;
        }

        public void setTextFields(ArrayList<Field> textFields) {
            this.textFields = textFields;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** The same template: same id and name. */
        public boolean equals(SlideBean other) {
            // Only id and name count, with name compared null-safely, so a selected and an
            // unselected copy of template 7 "Summer" match, while 7 "Summer" and 7 null do not.
            return other != null && other.id == id && (name == null ? other.name == null : name.equals(other.name));
        }
    }

    /** One slot of a template: a picture (type 0), a video (1) or either (2), or a text, with its timing (ms). */
    public static class Field implements Serializable {
        /**
         * Same fixed-version rule as the outer bean, so Field objects nested in a serialized slide
         * keep reading.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Slot kind: 0 picture, 1 video, 2 either, per the class comment; text slots are the ones
         * kept in textFields.
         */
        private int type;
        private int slotIndex;
        private String thumbnail;
        private String text;
        private String font;
        private String color;
        /**
         * Slot timing in milliseconds; startTime and endTime have setters only, so they can be
         * written here but not read back.
         */
        private long duration;
        private long startTime;
        private long endTime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSlotIndex() {
            return slotIndex;
        }

        public void setSlotIndex(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
