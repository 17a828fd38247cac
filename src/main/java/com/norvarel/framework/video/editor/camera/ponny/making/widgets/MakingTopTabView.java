/*
 * A single tab that inflates a name label and an indicator image into itself; both children
 * forward their clicks to onClick. Clicking an unselected tab selects it and then notifies the
 * Callback, such as MakingTopTabLayout. setSelected mirrors the state onto both children so their
 * selected drawables follow it.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;

public class MakingTopTabView extends FrameLayout implements View.OnClickListener {

	public interface Callback {
		void onClick(MakingTopTabView tabView);
	}

	private TextView nameText;
	private ImageView indicatorView;
	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public MakingTopTabView(@NonNull Context context) {
		this(context, null);
	}

	public MakingTopTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MakingTopTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		View view = inflate(getContext(), R.layout.pony_view_making_top_tab, this);
		nameText = view.findViewById(R.id.tv_name);
		indicatorView = view.findViewById(R.id.iv_indicate);
		nameText.setOnClickListener(this);
		indicatorView.setOnClickListener(this);
	}

	public void setName(String name) {
		nameText.setText(name);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		nameText.setSelected(selected);
		indicatorView.setSelected(selected);
	}

	@Override
	public void onClick(View v) {
		if (v == nameText || v == indicatorView) {
			// Without a callback a click changes nothing. An already selected tab ignores clicks,
			// so clicking it again never notifies twice.
			if (callback != null && !isSelected()) {
				setSelected(!isSelected());
				callback.onClick(this);
			}
		}
	}
}
