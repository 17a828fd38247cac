/*
 * Handler that AlbumConfig.getNextHandler supplies, receiving the context, image source, tab,
 * topic and selection result in one call.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;

import com.norvarel.platform.album.entities.SelectImageSource;
import com.norvarel.platform.album.entities.SelectImageTab;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.select.SelectResult;

public interface SelectNextCallback {

    void onNext(Context context, SelectImageSource source, SelectImageTab tab, Topic topic,
                SelectResult result);

}
