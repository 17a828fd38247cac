/*
 * A horizontal, centered strip of tabs built from a list of items. setData replaces all children
 * with one MakingTopTabView per item, and each tab reports its clicks back here. onClick then
 * leaves only the clicked tab selected and passes its index to the single stored listener. Either
 * setter replaces that listener, so the last call wins.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.camera.ponny.making.model.MakingItemModel;

import java.util.List;

public class MakingTopTabLayout extends LinearLayout implements
		IMakingTopTabLayout<List<MakingItemModel>>, MakingTopTabView.Callback {

	private IMakingTopTabLayout.OnTabClickListener tabClickListener;

	public void setData(List<MakingItemModel> data) {
		// Null or empty input keeps the current tabs rather than clearing them.
		if(data == null || data.isEmpty()){
			return;
		}
		removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			MakingItemModel model = data.get(i);
			MakingTopTabView topTabView = new MakingTopTabView(getContext());
			topTabView.setName(model.getName());
			LayoutParams lopTabViews = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lopTabViews.leftMargin = ScreenUtil.dip2px(16);
			lopTabViews.rightMargin = ScreenUtil.dip2px(16);
			topTabView.setLayoutParams(lopTabViews);
			topTabView.setCallback(this);
			addView(topTabView);
		}
	}

	public ViewGroup getTabLayout() {
		return this;
	}

	public void setOnSelectListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	/**
	 * Unchecked cast: an argument that is not a List throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void setData(Object data) {
		setData((List<MakingItemModel>) data);
	}

	public void setTabClickListener(OnTabClickListener listener){
		this.tabClickListener = listener;
	}

	public MakingTopTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MakingTopTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * This is reached only when an unselected tab is clicked, since the tab itself filters repeat
	 * clicks. A view that is not among the children would report index 0 and leave every child
	 * deselected.
	 */
	@Override
	public void onClick(MakingTopTabView view) {
		int childCount = getChildCount();
		int clickPosition = 0;
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			boolean isClick = view == childAt;
			if (isClick) {
				clickPosition = i;
			}
			childAt.setSelected(isClick);
		}
		if (tabClickListener != null) {
			tabClickListener.onTabClicked(clickPosition);
		}
	}
}
