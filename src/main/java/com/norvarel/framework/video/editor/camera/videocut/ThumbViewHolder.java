/*
 * Caches the thumbnail image view and the placeholder view of an inflated item. Whichever id is
 * absent from the inflated layout leaves its field null, so ThumbAdapter reads only the field that
 * matches the item type.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.framework.video.editor.R;

public class ThumbViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbImage;
    View emptyView;

    public ThumbViewHolder(View itemView) {
        super(itemView);
        thumbImage = itemView.findViewById(R.id.thumb_iv);
        emptyView = itemView.findViewById(R.id.empty_view);
    }
}
