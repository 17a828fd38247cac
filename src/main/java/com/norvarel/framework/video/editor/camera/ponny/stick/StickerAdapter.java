/*
 * Binds sticker models into the rows of the horizontal sticker picker. Each row shows the cover
 * with rounded corners, and the model's downloading, saved and selecting flags switch the loading
 * overlay, progress ring, selection tag and download icon on or off. setItemProgress lets the
 * picker push download progress into a row that is on screen without rebinding it.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;
import com.norvarel.qukan.ui.view.RoundProgressView;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<PonyStickerModel, BaseViewHolder> {

    public StickerAdapter(@Nullable List<PonyStickerModel> data) {
        super(R.layout.pony_item_stick, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PonyStickerModel model) {
        if (model != null) {
            bindSticker(helper, model);
        }
    }

    private void bindSticker(BaseViewHolder helper, PonyStickerModel model) {
        NetworkImageView imageView = helper.getView(R.id.iv_stick);
        imageView.setCornerType(RoundCornersTransformation.CornerType.ALL);
        // The 6 dp radius is converted to pixels and applied to all four corners.
        imageView.setRoundingRadius(ScreenUtil.dp2px(6));
        imageView.setImage(model.getCover());

        helper.getView(R.id.fl_loading).setVisibility(model.isDownloading() ? View.VISIBLE : View.GONE);

        RoundProgressView roundProgressView = helper.getView(R.id.progress_bar);
        // The ring runs from 0 to 100, so applyProgress turns a 0 to 1 fraction into a percentage.
        roundProgressView.setMaxProgress(100);
        roundProgressView.setVisibility(model.isDownloading() ? View.VISIBLE : View.GONE);
        // Only idle stickers that are not yet marked as saved reach this lookup, and its returned
        // path is not used here.
        if (!model.isDownloading() && !model.isSaveLocal()) {
            AlbumHelper.getLocalStickerPath(model);
        }
        // setGone shows a view when its flag is true, so the download icon appears only for
        // stickers that are neither saved nor downloading.
        helper.setGone(R.id.iv_select_tag, model.isSelecting()).setGone(R.id.iv_download, !model.isSaveLocal() && !model.isDownloading());
        helper.addOnClickListener(R.id.iv_stick).addOnClickListener(R.id.iv_download);
    }

    /**
     * The view is looked up only among bound rows, so it can be null, and applyProgress then does
     * nothing.
     */
    public void setItemProgress(int index, float progress) {
        RoundProgressView roundProgressView = (RoundProgressView) getViewByPosition(index, R.id.progress_bar);
        applyProgress(roundProgressView, progress);
    }

    private void applyProgress(RoundProgressView roundProgressView, float progress) {
        if (roundProgressView != null) {
            ViewGroup itemView = (ViewGroup) roundProgressView.getParent();
            if (itemView != null && itemView.getVisibility() != View.VISIBLE) {
                itemView.setVisibility(View.VISIBLE);
            }
            // For example, a fraction of 0.456 gives 100 × 0.456 = 45.6, which is truncated to 45.
            roundProgressView.setProgress((int) (roundProgressView.getMaxProgress() * progress));
        }
    }
}
