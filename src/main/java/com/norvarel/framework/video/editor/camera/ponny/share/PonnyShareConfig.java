/*
 * Holds share settings as plain data: a common content string, a title, one ShareConfigBean and a
 * list of ShareInfoBean entries, each reached only through its getter and setter. Nothing is
 * checked or defaulted, so any object field may be null and every int field reads 0 until it is
 * set. The outer class and both nested classes are Serializable, so the whole tree can be written
 * and read back with Java serialization.
 */
package com.norvarel.framework.video.editor.camera.ponny.share;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a field changes that id, and copies serialized before the change then fail
 * to deserialize.
 */
public class PonnyShareConfig implements Serializable {
    private String share_common_content;
    private ShareConfigBean share_config;
    private String share_title;
    /**
     * The getter returns the same list reference the setter stored, so a caller that changes the
     * returned list changes this object's state.
     */
    private List<ShareInfoBean> share_info;

    public String getShare_common_content() {
        return share_common_content;
    }

    public void setShare_common_content(String share_common_content) {
        this.share_common_content = share_common_content;
    }

    public ShareConfigBean getShare_config() {
        return share_config;
    }

    public void setShare_config(ShareConfigBean share_config) {
        this.share_config = share_config;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public List<ShareInfoBean> getShare_info() {
        return share_info;
    }

    public void setShare_info(List<ShareInfoBean> share_info) {
        this.share_info = share_info;
    }

    /**
     * It is static and Serializable because serializing the outer object also writes share_config.
     * A member type that is not serializable would make writeObject throw
     * NotSerializableException.
     */
    public static class ShareConfigBean implements Serializable {
        private String icon;
        private String asset_key;
        private String policy;
        private String des;
        private String router;
        private String page_type;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAsset_key() {
            return asset_key;
        }

        public void setAsset_key(String asset_key) {
            this.asset_key = asset_key;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }

        public String getPage_type() {
            return page_type;
        }

        public void setPage_type(String page_type) {
            this.page_type = page_type;
        }
    }

    /**
     * An element of the share_info list. It is Serializable for the same reason as
     * ShareConfigBean, since each list element is written along with the list.
     */
    public static class ShareInfoBean implements Serializable {
        /**
         * A primitive int, so an entry that never had it set reads 0 rather than null; the same
         * holds for reddot.
         */
        private int key;
        private String img;
        private String img_hot;
        private int reddot;
        private String link;
        private String title;
        private String icon;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_hot() {
            return img_hot;
        }

        public void setImg_hot(String img_hot) {
            this.img_hot = img_hot;
        }

        public int getReddot() {
            return reddot;
        }

        public void setReddot(int reddot) {
            this.reddot = reddot;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
