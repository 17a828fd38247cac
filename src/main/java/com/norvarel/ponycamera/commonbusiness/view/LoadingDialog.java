package com.norvarel.ponycamera.commonbusiness.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.norvarel.qukan.dialog.BaseDialog;

/** A spinner shown while a request is loading; it cannot be cancelled by the user. */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
