/*
 * Bottom dialog offering delete and close. show() docks the window full width at the bottom with a
 * 70% dim. onStart inflates the layout and wires both buttons, and a delete tap dismisses the
 * dialog before calling the OnDeleteListener. The priority, level and conflict methods answer the
 * BaseDialog constraint contract with fixed values.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvarel.framework.video.editor.R;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;

/**
 * 视频删除弹窗
 */
public class VideoPlayerDeleteDialog extends BaseDialog {

    public interface OnDeleteListener {
        void onDelete(View v);
    }

    public VideoPlayerDeleteDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
        // Outside taps are ignored only until onStart, which turns both cancel options on.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), so they act on the window as shown.
        final Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.7f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // This runs on every start, so the content view and both click listeners are set again
        // each time the dialog is shown.
        setContentView(R.layout.view_dialog_video_player_delete);
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissing first closes the dialog even when no delete listener is set.
                dismiss();
                if (deleteListener != null)
                    deleteListener.onDelete(view);
            }

        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }

        });
    }

    @Override
    public void onDetachedFromWindow() {
    }

    private OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public DialogConstraintImp getConstraint(Context context) {
        return null;
    }

    @Override
    public boolean accept(QKPageConfig.PageInfo pageInfo) {
        return true;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public int resolveConflict(DialogConstraintImp dailogconstraintimp) {
        // Another constraint with priority of at least 1 or level of at least 2 gets its level set
        // to 2 and yields 3; any lower pair yields 2. For example, priority 0 with level 3 yields
        // 3.
        if (dailogconstraintimp.getPriority() >= 1 || dailogconstraintimp.getLevel() >= 2) {
            dailogconstraintimp.setLevel(2);
            return 3;
        } else {
            return 2;
        }
    }

}
