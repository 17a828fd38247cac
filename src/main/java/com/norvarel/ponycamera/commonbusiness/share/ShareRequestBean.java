/*
 * Holds the extend_data of a share request as nested beans that callers fill only through setters:
 * a ShareRequestBean carries an OptionsBean, which carries a PageDataBean, whose photos each wrap
 * a background image. No getter exists, so the fields can only be read reflectively, and their
 * names, snake_case and camelCase mixed, are kept as they stand.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import java.util.ArrayList;

/** The extend_data of a share request: target, page type, share type, policy and the page's data. */
public class ShareRequestBean {
    private String target;
    private String policy;
    private String asset_key;
    private String page_type;
    private String share_type;
    private OptionsBean options;

    /**
     * Any field left unset stays null.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /**
     * Sets the top-level asset_key only; OptionsBean.setAssetKey fills a separate field, so a
     * caller that needs the key in both places must set both.
     */
    public void setAsset_key(String asset_key) {
        this.asset_key = asset_key;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    /**
     * Carries the asset key a second time, in camelCase, next to the page data.
     */
    public static class OptionsBean {
        private String assetKey;
        private PageDataBean pageData;

        public void setAssetKey(String assetKey) {
            this.assetKey = assetKey;
        }

        public void setPageData(PageDataBean pageData) {
            this.pageData = pageData;
        }

        /**
         * The page being shared: author nick name and avatar, tips, the material's id and type,
         * the video and its cover, the user id and the photos.
         */
        public static class PageDataBean {
            private String nick_name;
            private String avatar;
            private String tips;
            private String material_id;
            private String material_type;
            private String video;
            private String video_cover_url;
            private String user_id;
            /**
             * Stays null unless setPhotos is called, and the list passed in is kept as given.
             */
            private ArrayList<PhotosBean> photos;

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setMaterial_id(String material_id) {
                this.material_id = material_id;
            }

            public void setMaterial_type(String material_type) {
                this.material_type = material_type;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setVideo_cover_url(String video_cover_url) {
                this.video_cover_url = video_cover_url;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setPhotos(ArrayList<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * Each photo holds only its background image, given as a label and value pair.
             */
            public static class PhotosBean {
                private BackgroundImageBean backgroundImage;

                public void setBackgroundImage(BackgroundImageBean backgroundImage) {
                    this.backgroundImage = backgroundImage;
                }

                public static class BackgroundImageBean {
                    private String label;
                    private String value;

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }
    }
}
