package com.norvarel.platform.album.settings;

import android.content.Context;

/** Hands out the one AlbumSettings of the process. */
public class AlbumSettingsProvider {
    private static final AlbumSettings settings = new AlbumSettings();

    public static AlbumSettings getSettings(Context context) {
        return settings;
    }
}
