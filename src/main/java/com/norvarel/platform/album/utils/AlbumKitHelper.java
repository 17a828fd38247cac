/*
 * Static front for an IAlbumKitProvider that is looked up from ServiceManager on every call. Each
 * method first fetches the provider through getProvider. It then either forwards the call or, when
 * no provider is found, falls back: null for the token and nickname, RELEASE for the build mode,
 * and no action for the launch methods. No provider is cached, so each call repeats the lookup.
 */
package com.norvarel.platform.album.utils;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.album.BuildMode;
import com.norvarel.platform.album.IAlbumKitProvider;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;

public class AlbumKitHelper {
    public static IAlbumKitProvider getProvider() {
        IAlbumKitProvider provider = null;
        // Any exception from the lookup is printed and swallowed, so callers see either a provider
        // or null.
        try {
            provider = ServiceManager.get(IAlbumKitProvider.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    public static BuildMode getBuildMode() {
        BuildMode ret = BuildMode.RELEASE;

        IAlbumKitProvider provider = getProvider();
        if (null == provider) {
            return ret;
        }

        // A provider may still report null, which is also mapped to RELEASE, so this method never
        // returns null.
        ret = provider.getBuildMode();
        if (null == ret) {
            ret = BuildMode.RELEASE;
        }

        return ret;
    }

    public static String getToken(Context context) {
        IAlbumKitProvider provider = getProvider();
        if (null == provider) {
            return null;
        }

        return provider.getToken(context);
    }

    public static String getNickname(Context context) {
        IAlbumKitProvider provider = getProvider();
        if (null == provider) {
            return null;
        }

        return provider.getNickname(context);
    }

    public static void startTemplateActivityForResult(Activity activity, AlbumTemplate template, int requestCode) {
        IAlbumKitProvider provider = getProvider();
        if (null == provider) {
            return;
        }

        // With no provider the request is dropped without any activity being started, so no result
        // comes back for this requestCode.
        provider.startActivityForResult(activity, template, requestCode);
    }

    public static void startVideoActivityForResult(Activity activity, Topic topic, Video video, int requestCode) {
        IAlbumKitProvider provider = getProvider();
        if (null == provider) {
            return;
        }

        provider.startActivityForResult(activity, topic, video, requestCode);
    }

    public static void goWebActivity(Context context, String url) {
        IAlbumKitProvider provider = getProvider();
        if (null == provider) {
            return;
        }

        provider.goWebActivity(context, url);
    }
}
