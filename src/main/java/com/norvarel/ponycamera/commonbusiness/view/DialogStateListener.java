package com.norvarel.ponycamera.commonbusiness.view;

/** Told when a dialog or sheet is shown and when it is dismissed. */
public interface DialogStateListener {

    void dialogShow();

    void dialogDismiss();
}
