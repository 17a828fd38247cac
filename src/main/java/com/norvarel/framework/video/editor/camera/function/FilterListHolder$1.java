/*
 * Turns a list item click into a filter selection: it looks up the tapped element in the captured
 * list and passes it to the owning FilterListHolder's listener.
 */
package com.norvarel.framework.video.editor.camera.function;

import com.norvarel.framework.video.editor.camera.data.EmptyModel;
import com.norvarel.platform.album.widget.recyclerview.OnItemClickListener;

import java.util.List;

class FilterListHolder$1 implements OnItemClickListener {
    /**
     * The listener is read from the holder at click time, so a setListener call made after this
     * object exists still takes effect.
     */
    final FilterListHolder holder;
    final List data;

    FilterListHolder$1(FilterListHolder filterListHolder, List list) {
        holder = filterListHolder;
        data = list;
    }

    @Override
    public void onItemClick(int position) {
        // position must be inside data, or get throws. Every element must be an EmptyModel.
        EmptyModel item = (EmptyModel) data.get(position);
        if (holder.listener != null) {
            holder.listener.onSelected(item);
        }
    }
}
