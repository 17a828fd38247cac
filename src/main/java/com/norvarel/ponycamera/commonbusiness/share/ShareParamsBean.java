package com.norvarel.ponycamera.commonbusiness.share;

/** Share parameters; ExtendData names the share target. */
public class ShareParamsBean {

    public static class ExtendData {
        private String target;

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
