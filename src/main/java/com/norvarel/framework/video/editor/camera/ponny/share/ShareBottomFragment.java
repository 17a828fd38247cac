/*
 * A bottom-sheet dialog with two share rows and a cancel row. onCreateDialog builds the dialog
 * with ShareDialogStyle, onCreateView inflates the content and wires the clicks, and onStart,
 * which runs once the dialog exists, sizes the sheet to 203dp and expands it. Taps on the share
 * rows reach onClick, pass a fast double-click check and go to the ActionListener. The show and
 * dismiss paths notify the optional DialogCallback before the base class acts.
 */
package com.norvarel.framework.video.editor.camera.ponny.share;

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
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.finish.DialogCallback;

public class ShareBottomFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetDialog bottomSheetDialog;
    private ActionListener actionListener;
    private DialogCallback dialogCallback;

    /**
     * Both collaborators are optional because every use checks for null first; if one is unset,
     * its notifications are skipped.
     */
    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void dismiss() {
        // The callback is notified before super.dismiss(), so it runs while the dialog is still
        // showing.
        if (dialogCallback != null) {
            dialogCallback.dialogDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogCallback != null) {
            dialogCallback.dialogDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // dialogShow fires before super.show commits the fragment transaction, so at that point
        // the dialog has not been created yet.
        if (dialogCallback!=null) {
            dialogCallback.dialogShow();
        }
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_bottom_sheet, container, false);
        initClickListeners(view);
        return view;
    }

    private void initClickListeners(View view) {
        // Cancel calls the overridden dismiss(), so closing this way also notifies the
        // DialogCallback.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout ll_wx_share = view.findViewById(R.id.ll_wx_share);
        // Both share rows use this fragment as their listener, and onClick tells them apart by
        // view id.
        ll_wx_share.setOnClickListener(this);
        LinearLayout ll_wx_pyq_share = view.findViewById(R.id.ll_wx_pyq_share);
        ll_wx_pyq_share.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置弹窗高度并展开
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the support library's container around the content view. It is
        // looked up through the delegate and may be null, which is why the next line checks it.
        FrameLayout bottomSheet = (FrameLayout) d.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Making the container transparent lets the inflated layout's own background and shape
            // show through.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // This sets a fixed height in pixels, converted from 203dp; for example, at density
            // 3.0 that is 609px.
            layoutParams.height = ScreenUtil.dp2px(getContext(), 203.0F);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Forcing the expanded state shows the full height at once instead of stopping at the
            // collapsed peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.ShareDialogStyle);
        return bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.ll_wx_share == vId) {
            // The double-click guard is evaluated first, so a rapid second tap is dropped; with no
            // listener set, the tap does nothing.
            if (!ClickUtil.isFastDoubleClick() && actionListener != null) {
                actionListener.onClickWxShare();
            }
        } else if (R.id.ll_wx_pyq_share == vId) {
            if (!ClickUtil.isFastDoubleClick() && actionListener != null) {
                actionListener.onClickWxPyqShare();
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The host implements this to perform the actual share, while the fragment only reports which
     * row was tapped.
     */
    public interface ActionListener {
        //微信分享
        void onClickWxShare();

        //微信朋友圈分享
        void onClickWxPyqShare();
    }
}
