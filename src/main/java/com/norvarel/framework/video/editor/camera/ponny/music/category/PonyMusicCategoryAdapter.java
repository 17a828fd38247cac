/*
 * Binds music categories into grid cells that show a name and a cover image, with the name color
 * chosen by a dark-theme flag set from outside.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.category;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.category.model.PonyMusicCategoryModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

public class PonyMusicCategoryAdapter extends BaseQuickAdapter<PonyMusicCategoryModel, BaseViewHolder> {

    private boolean darkTheme;
    public PonyMusicCategoryAdapter(@Nullable List<PonyMusicCategoryModel> data) {
        super(R.layout.pony_item_music_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PonyMusicCategoryModel item) {
        TextView textView = helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_name, item.getName());
        // White names in the dark theme, 0xff303741 otherwise.
        textView.setTextColor(darkTheme? 0xffffffff:0xff303741);
        NetworkImageView iv = helper.getView(R.id.iv_cover);
        iv.setImage(item.getCover());
    }

    /**
     * Only affects cells bound after the call, so the caller must refresh the list, as
     * PonyMusicCategoryHeader.updateTheme does with notifyDataSetChanged.
     */
    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }
}
