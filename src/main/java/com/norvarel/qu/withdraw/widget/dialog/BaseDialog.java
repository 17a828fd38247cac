/*
 * Gives each dialog subclass the same look by passing the R.style.dialog theme to the Dialog
 * constructor.
 */
package com.norvarel.qu.withdraw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.norvarel.qu.withdraw.R;

/**
 * 统一弹窗样式
 */
public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }
}
