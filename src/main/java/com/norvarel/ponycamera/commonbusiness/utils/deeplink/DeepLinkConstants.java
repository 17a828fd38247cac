/*
 * Holds host-name lists for deep-link routing; DeepLinkRouter registers each webHosts entry with
 * its web fallback interceptor, pointing at BaseWebActivity.
 */
package com.norvarel.ponycamera.commonbusiness.utils.deeplink;

class DeepLinkConstants {

    static final String[] nativePages = new String[]{
            "earn_detail",
            "sys_message",
            "invite",
            "mission",
            "faq",
            "my_pupil",
            "rouse_pupil",
            "shop",
            "history",
            "my_comment"

    };

    static final String[] webHosts = new String[]{
            "web"
    };
}
