/*
 * Builds its view in code: a white vertical layout with a centred black title above a row of two
 * equal-width buttons, the negative one on the left in dark grey and the positive one on the right
 * in red. Builder collects the three texts and create passes them to the constructor.
 * setDialogListener may be called before or after showing, since each click reads the listener
 * field at that moment. Clicks are only reported; the dialog never dismisses itself.
 */
package com.norvarel.qkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.qkui.dialog.listener.SimpleDialogListener;

/** A dialog of a title and two buttons (negative, positive) that tells its listener which was clicked. */
public class CommonDialog extends Dialog {

    private final TextView negativeView;
    private final TextView positiveView;
    private SimpleDialogListener dialogListener;

    /**
     * Reached only through Builder.create.
     */
    private CommonDialog(Context context, String title, String positiveText, String negativeText) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(40, 50, 40, 50);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        negativeView = button(context, negativeText, Color.DKGRAY);
        positiveView = button(context, positiveText, Color.RED);
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(negativeView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        negativeView.setOnClickListener(v -> {
            if (dialogListener != null) {
                // Passes this dialog and the clicked view, so the listener decides whether to
                // dismiss.
                dialogListener.onNegativeClick(this, negativeView);
            }
        });
        positiveView.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onPositiveClick(this, positiveView);
            }
        });
    }

    /**
     * Padding values are pixels, so the buttons' size changes with screen density.
     */
    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(20, 30, 20, 30);
        return view;
    }

    public void setDialogListener(SimpleDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText;
        private String negativeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Texts never set reach the views as null, which a TextView shows as empty text.
         */
        public CommonDialog create() {
            return new CommonDialog(context, title, positiveText, negativeText);
        }
    }
}
