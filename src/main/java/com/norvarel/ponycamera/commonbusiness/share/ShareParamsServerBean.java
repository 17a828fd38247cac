package com.norvarel.ponycamera.commonbusiness.share;

/** The share server's reply to a share request: the option holding the link to share. */
public class ShareParamsServerBean {
    private OptionBean option;

    public OptionBean getOption() {
        return option;
    }

    public static class OptionBean {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
