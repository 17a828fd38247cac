// Stand-in for the TT (Pangle) splash ad SDK's ad slot (com.ttshell.sdk): which ad slot a request
// asks for and how the ad may be shown.
package com.ttshell.sdk.api.model;

public class TTObSlot {

    private String codeId;
    private boolean supportDeepLink;
    private int imageWidth;
    private int imageHeight;

    public static class Builder {
        private final TTObSlot slot = new TTObSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public TTObSlot build() {
            return slot;
        }
    }
}
