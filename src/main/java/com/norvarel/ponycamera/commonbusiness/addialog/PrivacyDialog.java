/*
 * Asks the user to accept the terms, with links that open the service agreement and privacy policy
 * pages through WebNavigator. Each of the four views has its own listener class that calls back
 * into a handler here. Every handler first drops taps that ClickUtil flags as fast double clicks.
 * Agreeing reports a positive click to the optional state listener; denying only shows a toast,
 * and none of the handlers here dismisses the dialog.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PrivacyDialog extends AddDialogBase
{
    private TextView serviceText;
    private TextView privacyText;

    public PrivacyDialog(AddDialog.Builder builder) {
        super(builder);
    }

    /**
     * This is public here, while the sibling dialogs override initViews as protected.
     */
    @Override
    public void initViews() {
        MethodBeat.i(733);
        final View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_privacy, null);
        this.setContentView(inflate);
        // The inherited messageView and buttonView are reused as the agree (tv_privacy_yes) and
        // deny (tv_privacy_no) views.
        this.messageView = (TextView)inflate.findViewById(R.id.tv_privacy_yes);
        this.buttonView = (TextView)inflate.findViewById(R.id.tv_privacy_no);
        this.serviceText = (TextView)inflate.findViewById(R.id.tv_privacy_service);
        this.privacyText = (TextView)inflate.findViewById(R.id.tv_privacy_privacy);
        this.privacyText.setOnClickListener(new PrivacyPolicyClickListener(this));
        this.serviceText.setOnClickListener(new ServiceAgreementClickListener(this));
        this.buttonView.setOnClickListener(new PrivacyDenyClickListener(this));
        this.messageView.setOnClickListener(new PrivacyAgreeClickListener(this));
        MethodBeat.o(733);
    }

    final void onPrivacyClick(final View view) {
        MethodBeat.i(737);
        // When ClickUtil.isFastDoubleClick() returns true the click is ignored; MethodBeat.o is
        // still called before returning.
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(737);
            return;
        }
        // The page opens from the activity that owns the dialog, so the dialog stays behind it.
        WebNavigator.open(this.activity, "http://policy.example/pub/prd/aHsy.html");
        MethodBeat.o(737);
    }

    final void onServiceClick(final View view) {
        MethodBeat.i(736);
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(736);
            return;
        }
        WebNavigator.open(this.activity, "http://policy.example/pub/prd/aHs8.html");
        MethodBeat.o(736);
    }

    final void onDenyClick(final View view) {
        MethodBeat.i(735);
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(735);
            return;
        }
        // The state listener's negative callback is not called on deny.
        MsgUtils.showToast(this.activity, "请你允许授权，否则无法使用小糖糕APP的功能。");
        MethodBeat.o(735);
    }

    final void onAgreeClick(final View view) {
        MethodBeat.i(734);
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(734);
            return;
        }
        // Dismissing after agreement is left to the listener.
        if (this.stateListener != null) {
            this.stateListener.onPositiveClick(this);
        }
        MethodBeat.o(734);
    }

    @Override
    protected void initData() {
    }
}
