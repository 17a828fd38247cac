/*
 * Adapts a login callback to the withdraw module's ResultCallback. Whatever object the login flow
 * returns is forwarded as a success through WithdrawProvider.notifyCallback.
 */
package com.norvarel.ponycamera.provider;

import com.norvarel.open.biz.login.ui.LoginCallback;
import com.norvarel.qu.withdraw.repository.ResultCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class WithdrawCallbackAdapter implements LoginCallback {

    private final ResultCallback callback;

    WithdrawCallbackAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallback(Object arg) {
        MethodBeat.i(6260);
        WithdrawProvider.notifyCallback(callback, arg);
        MethodBeat.o(6260);
    }

}
