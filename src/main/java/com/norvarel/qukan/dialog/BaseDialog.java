package com.norvarel.qukan.dialog;

import android.app.Dialog;
import android.content.Context;

/** Base of the app's dialogs that PopupManager shows. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
