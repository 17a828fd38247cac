/*
 * Shows a non-dimmed dialog near the top of the screen, inset 16dp from each side, that states how
 * many coins can be earned and opens the H5 task center tab when the coin row is tapped.
 * onCreateView sizes and places the window and fills the coin count from the "coin_num" argument.
 * onStart then clears the background dim.
 */
package com.norvarel.framework.video.editor.camera.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;

public class GoTaskCenterDialogFragment extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is used without a null check. Because outside touches are disabled, the
        // dialog stays open until it is closed some other way.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        if (null != window) {
            window.getDecorView().setPadding(ScreenUtil.dp2px(16.0F), 0, ScreenUtil.dp2px(16.0F), 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width example: on a 1080px screen at 3x density, dp2px(16) is 48, so the width is
            // 1080 - 48 * 2 = 984px. This matches the 16dp decor padding on each side.
            layoutParams.width = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(16.0F) * 2;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.windowAnimations = R.style.AnimBottom;
            window.setAttributes(layoutParams);
            // An empty ColorDrawable gives the window a transparent background, so only the
            // inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        View view = inflater.inflate(R.layout.dialog_go_task_center, container, false);
        Bundle arguments = getArguments();
        view.findViewById(R.id.ll_get_coin).setOnClickListener(this);
        // Without arguments the count text keeps whatever the layout sets. If the "coin_num" key
        // is missing, getInt returns 0, so the text reads 0 followed by the coin suffix.
        if (null != arguments) {
            ((TextView) view.findViewById(R.id.tv_earn_coin_num)).setText(arguments.getInt("coin_num") + "金币");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dim is cleared in onStart, after super.onStart has shown the dialog, so the
            // content behind it stays at full brightness.
            layoutParams.dimAmount = 0;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The coin row is the only view registered with this listener, so other ids do nothing.
        if (id == R.id.ll_get_coin) {
            // 跳转H5任务中心
            Navigator.openMainTab(getActivity(), "taskcenter_h5");
        }
    }
}
