/*
 * Binds each material slot to a grid cell that shows either the slot's rounded thumbnail or its
 * one-based position number. convert skips null items and passes the rest to bindViews. bindViews
 * chooses between thumbnail and number by whether the slot holds a source, shows the selection tag
 * from the model's selected flag, and registers clicks on the thumbnail, delete and number views
 * so the adapter's item-child click listener receives them.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.making;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.template.making.model.MakingSourceModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;

import java.util.List;

/**
 * 素材管理图片列表
 *
 */
public class MakingSourceAdapter extends BaseQuickAdapter<MakingSourceModel, BaseViewHolder> {

  public MakingSourceAdapter(@Nullable List<MakingSourceModel> data) {
    super(R.layout.pony_view_select_image_making_item, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, MakingSourceModel item) {
    if (item == null) {
      return;
    }
    bindViews(helper, item);
  }

  private void bindViews(BaseViewHolder helper, MakingSourceModel data) {

    NetworkImageView imageView = (NetworkImageView) helper.getView(R.id.iv_thumb);
    imageView.setCornerType(RoundCornersTransformation.CornerType.ALL)
        .setRoundingRadius(ScreenUtil.dp2px(3.0F));

    TextView tvNum = (TextView) helper.getView(R.id.tv_num);
    // The number comes from the model's place in the adapter data plus one, so the third item
    // shows 3. indexOf searches the list on every bind and matches the first equal entry, so the
    // same instance listed twice shows the first position in both cells.
    tvNum.setText(String.valueOf(getData().indexOf(data) + 1));

    // A filled slot loads its path into the thumbnail and hides the number; an empty slot hides
    // the thumbnail and shows only the number.
    if (data.hasSource()) {
      imageView.setImage(data.getPath());
      imageView.setVisibility(View.VISIBLE);
      tvNum.setVisibility(View.GONE);
    } else {
      imageView.setVisibility(View.GONE);
      tvNum.setVisibility(View.VISIBLE);
    }
    helper.setVisible(R.id.iv_select_tag, data.isSelected());
    helper.addOnClickListener(R.id.iv_thumb)
        .addOnClickListener(R.id.iv_delete)
        .addOnClickListener(R.id.tv_num);
  }
}
