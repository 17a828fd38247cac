/*
 * Binds top-bar entries into list rows. Each row is sized to a share of the screen width and shows
 * the entry's icon, title and bubble text, with the title marked selected from the model's flag.
 * refreshSelection re-applies one row's selection without a full rebind.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.topbar.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.model.PonyMakingTopBarModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

public class TopBarAdapter extends BaseQuickAdapter<PonyMakingTopBarModel, BaseViewHolder> {

	public TopBarAdapter(@Nullable List<PonyMakingTopBarModel> data) {
		super(R.layout.pony_item_making_top_bar, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, PonyMakingTopBarModel item) {
		bindItem(helper, item);
	}

	private void bindItem(BaseViewHolder helper, PonyMakingTopBarModel item) {
		layoutItemWidth(helper);
		NetworkImageView ivIcon = helper.getView(R.id.iv_icon);
		ivIcon.setImage(item.getIcon());
		helper.setText(R.id.tv_title, item.getTitle())
				.setText(R.id.tv_bubble, item.getBubble());
		setTitleSelected(helper.getView(R.id.tv_title), item.isSelect());
		// bubble is only visible when it has text
		helper.setGone(R.id.tv_bubble, !TextUtils.isEmpty(item.getBubble()));
	}

	private void layoutItemWidth(BaseViewHolder helper) {
		View rootView = helper.getView(R.id.root_view);
		ViewGroup.LayoutParams layoutParams1 = rootView.getLayoutParams();
		int SCREEN_WIDTH = ScreenUtil.getScreenWidth(rootView.getContext());
		// This splits what is left after 228dp into five equal parts and adds 57dp to each. With a
		// 1080px screen and 3px per dp, (1080 - 684) / 5 = 79.2, which is truncated to 79, plus
		// 171 gives 250px.
		int itemWidth = (int) ((SCREEN_WIDTH - ScreenUtil.dp2px(228)) * 1.0f / 5) + ScreenUtil.dp2px(57);
		layoutParams1.width = itemWidth;
		rootView.setLayoutParams(layoutParams1);
	}

	/**
	 * Call this after changing a model's select flag to update that row's title only. A missing
	 * list or an out-of-range position does nothing.
	 */
	public void refreshSelection(int position) {
		if (getData() == null) return;
		if (position < 0 || position >= getData().size()) {
			return;
		}
		// This may be null when no row is bound at that position. bindItem applies the flag once
		// the row is bound later.
		TextView tvTitle = (TextView) getViewByPosition(position, R.id.tv_title);
		setTitleSelected(tvTitle, getData().get(position).isSelect());
	}

	private void setTitleSelected(TextView tvTitle, boolean isSelect) {
		if (tvTitle != null) {
			tvTitle.setSelected(isSelect);
		}
	}
}
