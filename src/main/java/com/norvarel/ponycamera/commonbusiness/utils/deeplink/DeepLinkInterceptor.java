/*
 * Handles a matched deep link, given its lower-cased host, its URI and its route spec.
 */
package com.norvarel.ponycamera.commonbusiness.utils.deeplink;

import android.content.Context;
import android.net.Uri;

interface DeepLinkInterceptor {
    void intercept(Context context, String destination, Uri deepLink, PageSpec pageSpec);
}
