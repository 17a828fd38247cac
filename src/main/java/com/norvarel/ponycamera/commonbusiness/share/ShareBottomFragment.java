/*
 * Bottom-sheet dialog fragment that offers cancel and two share rows. onCreateDialog builds a
 * BottomSheetDialog with ShareDialogStyle, and onCreateView inflates share_bottom_sheet and wires
 * its clicks. Cancel dismisses the sheet. The two share rows route to onClick, which filters fast
 * double clicks and forwards to the ShareClickListener. onStart runs after the dialog has its
 * content; it makes the sheet container transparent, 203dp high and fully expanded. The
 * DialogStateListener hears about show and dismiss, so both listeners should be set before show()
 * is called.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.view.DialogStateListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ShareBottomFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetDialog dialog;
    private DialogStateListener dialogListener;
    private ShareClickListener clickListener;

    public void setDialogListener(DialogStateListener listener) {
        dialogListener = listener;
    }

    @Override
    public void dismiss() {
        MethodBeat.i(1148);
        // onDismiss below also notifies the listener, so dismissals that bypass this method, such
        // as back press or an outside tap, are still reported.
        if (dialogListener != null) { dialogListener.dialogDismiss(); }
        super.dismiss();
        MethodBeat.o(1148);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MethodBeat.i(1149);
        if (dialogListener != null) { dialogListener.dialogDismiss(); }
        super.onDismiss(dialog);
        MethodBeat.o(1149);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        MethodBeat.i(1150);
        // The listener is told before super.show queues the fragment transaction, so it fires
        // before the sheet is actually on screen.
        if (dialogListener != null) {
            dialogListener.dialogShow();
        }
        super.show(manager, tag);
        MethodBeat.o(1150);
    }

    /**
     * 分享弹窗
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(1151);
        // attachToRoot is false because the dialog fragment attaches the view itself; attaching
        // here would add it twice.
        View contentView = inflater.inflate(R.layout.share_bottom_sheet, container, false);
        bindViews(contentView);
        MethodBeat.o(1151);
        return contentView;
    }

    private void bindViews(View contentView) {
        MethodBeat.i(1152);
        // The layout must contain tv_cancel, ll_wx_share and ll_wx_pyq_share, and the two share
        // ids must be LinearLayouts, or the lookups and casts below fail.
        View cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(1147);
                ShareBottomFragment.this.dismiss();
                MethodBeat.o(1147);
            }
        });

        LinearLayout wxShare = (LinearLayout) contentView.findViewById(R.id.ll_wx_share);
        // Both share rows share the fragment as their listener, and onClick tells them apart by
        // view id.
        wxShare.setOnClickListener(this);

        LinearLayout pyqShare = (LinearLayout) contentView.findViewById(R.id.ll_wx_pyq_share);
        pyqShare.setOnClickListener(this);
        MethodBeat.o(1152);
    }

    @Override
    public void onStart() {
        MethodBeat.i(1153);
        super.onStart();
        // The cast holds because onCreateDialog always returns a BottomSheetDialog.
        // design_bottom_sheet is the support library's sheet container, which exists only once the
        // dialog content is set, hence this runs in onStart.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);  // 这里显示dialog的全屏背景颜色
            //以下代表Dialog显示的高度
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Mutating the existing layout params fixes the sheet height at 203dp converted to
            // pixels for the current screen.
            layoutParams.height = ScreenUtil.dp2px(getContext(), 203.0f);
            // Expanding at once shows the full 203dp height instead of the behavior's shorter peek
            // height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        MethodBeat.o(1153);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MethodBeat.i(1154);
        // The theme passed here styles the whole dialog window, while onStart only restyles the
        // sheet container.
        dialog = new BottomSheetDialog(getContext(), R.style.ShareDialogStyle);
        MethodBeat.o(1154);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1155);
        if (v.getId() == R.id.ll_wx_share) {
            // When ClickUtil.isFastDoubleClick() is true, the click is dropped. The trace is closed
            // before returning early so i/o stay paired.
            if (ClickUtil.isFastDoubleClick()) {
                MethodBeat.o(1155);
                return;
            }
            // With no listener set, an accepted click does nothing beyond passing the double-click
            // check.
            if (clickListener != null) {
                clickListener.onClickWxShare();
            }
        } else if (v.getId() == R.id.ll_wx_pyq_share) {
            // The second row gets its own double-click check, returning early the same way as the
            // first.
            if (ClickUtil.isFastDoubleClick()) {
                MethodBeat.o(1155);
                return;
            }
            if (clickListener != null) {
                clickListener.onClickWxPyqShare();
            }
        }
        MethodBeat.o(1155);
    }

    /**
     * Sets the click listener, not the dialog state listener, which uses setDialogListener.
     */
    public void setClickListener(ShareClickListener dialogListener) {
        clickListener = dialogListener;
    }

    /**
     * One callback per share row; each runs only after the double-click check passes.
     */
    public interface ShareClickListener {
        void onClickWxShare();

        void onClickWxPyqShare();
    }
}
