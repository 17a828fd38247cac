/*
 * Binds a list item that shows the video player's error layout. It inflates that layout without
 * attaching it to the parent and binds no data, so the String item is ignored.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.video.editor.R;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.item.ItemBinder;

public class ErrorItem extends ItemBinder<String> {

    public ErrorItem() {

        super(null);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.item_video_player_error, parent, false);
    }

    @Override
    public void bindData(View itemView, String data) {


    }
}
