/*
 * Offers three choices while shooting: reset the current clip, exit and discard everything, or
 * cancel. BackInterceptContentView inflates the three buttons. Reset and exit each open a
 * confirmation dialog and report to the BackInterceptListener only after the positive button is
 * pressed, while cancel reports at once. The listener is optional: with none set, taps still open
 * dialogs but nothing is reported.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;
import com.norvarel.qkui.dialog.QkDialog;
import com.norvarel.qkui.dialog.listener.SimpleDialogClickListener;

public class BackInterceptPopView extends PopupWindow {

    public static class BackInterceptContentView extends LinearLayout {

        /**
         * Type codes are passed into showDialog and matched in the positive-click switch to choose
         * between onReset and onExit.
         */
        private static final int TYPE_RESET = 1;
        private static final int TYPE_EXIT = 2;

        /**
         * May be null. Every callback path checks it before calling.
         */
        private BackInterceptListener listener;

        public void setListener(BackInterceptListener listener) {
            this.listener = listener;
        }

        public BackInterceptContentView(Context context) {
            this(context, null);
        }

        public BackInterceptContentView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BackInterceptContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // Inflating with this view as the root attaches the layout directly to it, so the
            // returned view is this container and the lookups below search its children.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.munity_view_back_pop, this);
            view.findViewById(R.id.reset_tv).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog("确认放弃当前拍摄的视频？", TYPE_RESET);
                }
            });
            view.findViewById(R.id.exit_tv).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog("确认放弃当前全部拍摄的视频并退出？", TYPE_EXIT);
                }
            });
            view.findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }

        /**
         * A new dialog is built on every tap. type is final so the anonymous click listener can
         * read it when the user answers.
         */
        private void showDialog(String msg, final int type){
            QkDialog.Builder dialogBuilder = new QkDialog.Builder(getContext())
                    .setMessage(msg);
            dialogBuilder.setPositiveText("确认").setNegativeText("取消");
            final QkDialog dialog = dialogBuilder.create();
            dialog.setOnDialogClickListener(new SimpleDialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, TextView button) {
                    super.onPositiveClick(dialog, button);
                    if (listener != null) {
                        // A type other than the two constants matches no case and triggers no
                        // callback, but the dialog still closes below.
                        switch (type) {
                            case TYPE_RESET:
                                listener.onReset();
                                break;
                            case TYPE_EXIT:
                                listener.onExit();
                                break;
                        }
                    }
                    // The dialog is cancelled after the callback, so onReset or onExit runs while
                    // the confirmation is still on screen.
                    dialog.cancel();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, TextView button) {
                    super.onNegativeClick(dialog, button);
                    // Declining closes the dialog first and then reports onCancel, the same result
                    // as the popup's own cancel button.
                    dialog.cancel();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.show();
        }
    }

    public interface BackInterceptListener {

        void onCancel();

        void onReset();

        void onExit();
    }
}
