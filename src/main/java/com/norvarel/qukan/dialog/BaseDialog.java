package com.norvarel.qukan.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.pop.QKPageConfig;

/** Base of the app's dialogs that PopupManager shows. */
public class BaseDialog extends Dialog {

    private DialogConstraintImp.PopCallback popCallback;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setPopCallback(DialogConstraintImp.PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public DialogConstraintImp.PopCallback getPopCallback() {
        return popCallback;
    }

    /** Its own constraint; null lets PopupManager build one from priority, sub-priority and level. */
    public DialogConstraintImp getConstraint(Context context) {
        return null;
    }

    /** Whether it may show on that page. */
    public boolean accept(QKPageConfig.PageInfo pageInfo) {
        return true;
    }

    public int getPriority() {
        return 0;
    }

    public int getSubPriority() {
        return 0;
    }

    public int getLevel() {
        return 0;
    }

    /** Weighs a dialog already on screen: 1 waits until that one is dismissed, else shows now. */
    public int resolveConflict(DialogConstraintImp showing) {
        return 2;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PopupManager.getInstance().onDismissed(this);
    }
}
