/*
 * Starts ShortVideoActivity for one collection, with its id and name, the sources extra set to 1
 * and position 0, so it opens at the first video; a null context does nothing.
 */
package com.norvarel.feed.video.utils;

import android.content.Context;
import android.content.Intent;

import com.norvarel.feed.video.detail.ShortVideoActivity;

/** Opens a collection in the collection player, from its first video. */
public final class CollectionNavigator {
    private CollectionNavigator() {
    }

    public static void open(Context context, long collectionId, String collectionName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("FEED_COLLECTION_ID", collectionId);
        intent.putExtra("FEED_SHORT_VIDEO_SOURCES", 1);
        // Put as a long (0L), so it is stored as a long extra.
        intent.putExtra("FEED_POSITION_AT_COLLECTION", 0L);
        intent.putExtra("FEED_COLLECTION_NAME", collectionName);
        context.startActivity(intent);
    }
}
