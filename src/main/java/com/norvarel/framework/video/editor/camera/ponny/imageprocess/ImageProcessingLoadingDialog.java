/*
 * Shows a loading dialog that outside touches don't close and that doesn't dim the screen. It
 * displays a message and moves an indicator view up and down until the window is detached. Text
 * may be set before or after the views exist because it is stored and applied in onStart. The
 * remaining overrides give a dialog-queue framework level 1, priority 2 and a conflict rule.
 */
package com.norvarel.framework.video.editor.camera.ponny.imageprocess;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ImageProcessingLoadingDialog extends BaseDialog {
	private View loadingView;
	private TextView messageView;

	/**
	 * Holds text set before onStart so it can be applied once the layout is inflated.
	 */
	private String loadingText;

	private ObjectAnimator loadingAnimator;

	public ImageProcessingLoadingDialog(@NonNull Context context) {
		super(context, R.style.AlphaDialog);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow = this.getWindow();
		if (dialogWindow != null) {
			// Zero dim leaves the screen behind unshaded; this is set after super.show() so the
			// window exists.
			dialogWindow.setDimAmount(0f);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The layout is set on every start, so the views and the animation are rebuilt each time
		// the dialog is shown.
		setContentView(R.layout.view_dialog_image_processing_seg);

		loadingView = findViewById(R.id.loading_seg);
		messageView = (TextView) findViewById(R.id.base_loading_textView);
		if (!TextUtils.isEmpty(loadingText)) {
			messageView.setText(loadingText);
		}

		startLoadingAnimation(loadingView);
	}

	private void startLoadingAnimation(View view) {
		// Moves the view down 29 dp and back over 1800 ms at constant speed, repeating forever.
		ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "translationY", 0f, DensityUtil.dp2px(29f), 0f);
		rotation.setDuration(1800);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(ValueAnimator.INFINITE);
		loadingAnimator = rotation;
		rotation.start();
	}

	public void setLoadingText(String text){
		loadingText = text;
		if (messageView != null) {
			messageView.setText(text);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (loadingView != null) {
			loadingView.clearAnimation();
		}
		if (loadingAnimator != null) {
			// The animator repeats without end, so it is cancelled once the window is gone.
			loadingAnimator.cancel();
			loadingAnimator = null;
		}
	}

	@Override
	public DialogConstraintImp getConstraint(Context context) {
		return null;
	}

	@Override
	public boolean accept(QKPageConfig.PageInfo page) {
		return true;
	}

	@Override
	public int getLevel() {
		return 1;
	}

	@Override
	public int getPriority() {
		return 2;
	}

	@Override
	public int resolveConflict(DialogConstraintImp imp) {
		int type = 2;
		// When the other dialog has level at least 1 or priority at least 2, it is set to priority
		// 2 and 3 is returned; otherwise 2 is returned.
		if (imp.getLevel() >= 1 || imp.getPriority() >= 2) {
			type = 3;
			imp.setPriority(2);
		}
		return type;
	}
}
