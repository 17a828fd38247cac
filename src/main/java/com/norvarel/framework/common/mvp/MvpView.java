package com.norvarel.framework.common.mvp;

import android.app.Activity;

/** A screen that a presenter drives: loading and error states, and the activity it lives in. */
public interface MvpView {
    void showLoadingView();

    void showExceptionView(String message);

    Activity getHostActivity();
}
