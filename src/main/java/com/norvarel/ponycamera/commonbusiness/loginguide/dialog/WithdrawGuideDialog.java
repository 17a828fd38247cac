/*
 * A card dialog for the withdraw guide that loads a fixed remote image into bgImage once its views
 * are bound and applies window setup after each show. It takes part in dialog ordering through the
 * DialogConstraintImp priority, sub-priority and conflict methods.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norvarel.open.common.widgets.card.BaseCardDialog;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class WithdrawGuideDialog extends BaseCardDialog {

    public WithdrawGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(1012);
        super.onViewsBound();
        bgImage.setImage("http://static.images.example/image/sp/2020/04/24/6b119575285539d2477c9d528851c6a0.png");
        MethodBeat.o(1012);
    }

    @Override
    public void show() {
        MethodBeat.i(1013);
        super.show();
        // setupWindow runs after super.show() so it acts on the dialog that is now showing.
        setupWindow();
        MethodBeat.o(1013);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdraw_layout;
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }

    @Override
    public int getPriority() {
        return 4100;
    }

    @Override
    public int getSubPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int resolveConflict(DialogConstraintImp dialog) {
        int result;
        MethodBeat.i(1014);
        // Another dialog whose priority is above 4100 makes this return 1 and sets that dialog's
        // state to 2. For example, priority 5000 gives 1, while 4100 or lower gives 2.
        if (dialog.getPriority() > 4100 || dialog.getSubPriority() > Integer.MAX_VALUE) {
            result = 1;
            dialog.setState(2);
        } else {
            result = 2;
        }
        MethodBeat.o(1014);
        return result;
    }
}
