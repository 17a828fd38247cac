/*
 * Binds each album folder to one row of a RecyclerView list, showing the folder's name, the number
 * of images it holds followed by a unit suffix, and its cover image loaded into the folder icon.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AlbumFolder;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.List;

public class FolderAdapter extends BaseRecyclerAdapter<AlbumFolder> {
    private Context context;

    public FolderAdapter(Context context, List<AlbumFolder> itemList){
        super(context, itemList);
        this.context = context;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_folder;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, AlbumFolder item, int position) {
        // The count is the size of the folder's image list at bind time, so the row shows what
        // that list held when the row was last bound.
        holder.setText(R.id.tv_folder_name, item.getName()).setText(R.id.tv_size, item.getImages().size() + "张");
        ImageView albumFolder = (ImageView) holder.getView(R.id.iv_folder);
        ImageLoader.with(context).load(item.getCoverPath()).into(albumFolder);
    }
}
