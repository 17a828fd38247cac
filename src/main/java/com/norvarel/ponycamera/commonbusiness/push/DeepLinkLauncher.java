/*
 * Starts DeepLinkActivity from any Context, optionally passing a URL as the intent's data, and
 * absorbs any failure to start it.
 */
package com.norvarel.ponycamera.commonbusiness.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.ponycamera.commonbusiness.utils.deeplink.DeepLinkActivity;

public class DeepLinkLauncher {
    public static void openDeepLink(Context context) {
        openDeepLink(context, null);
    }

    public static void openDeepLink(Context context, String url) {
        Intent intent = new Intent(context, DeepLinkActivity.class);
        // A null or empty url leaves the data unset, so the activity starts without a link.
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        // NEW_TASK lets a Context that is not an Activity, such as the push receiver, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Both catch blocks drop the exception, so callers never see a launch failure.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
    }
}
