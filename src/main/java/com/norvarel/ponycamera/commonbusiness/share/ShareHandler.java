/*
 * Callback that shares the given ShareContent using the supplied Context.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import android.content.Context;

public interface ShareHandler {
    void onShare(Context context, ShareContent shareContent);
}
