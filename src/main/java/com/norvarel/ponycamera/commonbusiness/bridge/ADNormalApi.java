/*
 * Web-page bridge call that shows a reward dialog described by JSON parameters and reports the
 * outcome through the CompletionHandler. The parameters are parsed into an AdDialogConfig. Style 1
 * goes to showNewDialog and a BaseAdDialog; other styles either show a coin toast and finish at
 * once, or show an AdDialog. Dialogs are built on the main thread from the hybrid context's
 * activity, and the page receives a code later from the dialog callbacks. The codes used are -2
 * for missing parameters, -3 for unparsable ones, -1 for a close or a hidden reward button, and 0
 * for a reward.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import android.text.TextUtils;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.bridge.dialog.AdDialog;
import com.norvarel.ponycamera.commonbusiness.bridge.dialog.BaseAdDialog;
import com.norvarel.ponycamera.commonbusiness.bridge.dialog.CoinTipToast;
import com.norvarel.ponycamera.commonbusiness.bridge.dialog.DialogCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ADNormalApi extends AbstractApiHandler {
    @JavascriptApi
    public void showAdNormalDialog(Object params, final CompletionHandler handler)	{

        MethodBeat.i(822);

        // Null parameters are rejected with code -2 before any parsing.
        if (params == null) {
            handler.complete(getResp(-2, "请求参数不能为空", null));
            MethodBeat.o(822);
            return;
        }
        // The parameters are read from their string form, so any object whose toString yields the
        // config JSON works. A null result is reported to the page as -3.
        final AdDialogConfig config = JSONUtils.fromJson(params.toString(), AdDialogConfig.class);
        if (config == null) {
            handler.complete(getResp(-3, "", null));
            MethodBeat.o(822);
            return;
        }

        // Style 1 selects the newer dialog, and none of the hidden-button handling below runs for
        // it.
        if (config.getDialogStyle() == 1) {
            showNewDialog(params, handler, config);
            MethodBeat.o(822);
            return;
        }
        // 隐藏领金币按钮
        if (config.isCloseButton() && TextUtils.isEmpty(config.getButtonText())) {
            // 隐藏领金币按钮，且无副标题
            if (TextUtils.isEmpty(config.getTopSubTitle())) {

                // With the reward button hidden and no subtitle, no dialog is shown; the coin
                // amount appears as a toast and the page gets -1 at once.
                CoinTipToast.show(BaseApplication.getInstance(), "" + config.getAddCoins() + "");
                handler.complete(getResp(-1, "", null));
                MethodBeat.o(822);
                return;
            }
            // 隐藏领金币按钮，有副标题
            else {
                // The condition already holds for null or empty text, so this turns a null button
                // text into an empty string before the dialog reads it.
                config.setButtonText("");
            }
        }


        // Views must be created and shown on the main thread, so building is posted there. This
        // method returns before the dialog appears, and the handler completes later from the
        // callbacks.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(818);
                // The dialog is tied to the activity that hosts the web page.
                final AdDialog adDialog = new AdDialog.Builder(getHybridContext().getActivity()).
                        setConfig(config).
                        setListener(new DialogCallback() {
                            @Override
                            public void onReward() {
                                MethodBeat.i(816);
                                // 隐藏领金币按钮时，返回 -1
                                if (config.isCloseButton() && TextUtils.isEmpty(config.getButtonText())) {
                                    handler.complete(getResp(-1, "", null));
                                } else {
                                    handler.complete(getResp(0, "", null));
                                }
                                MethodBeat.o(816);

                            }

                            @Override
                            public void onClose() {
                                MethodBeat.i(817);
                                // Dismissing the dialog reports -1, the same code as a reward with
                                // the button hidden.
                                handler.complete(getResp(-1, "", null));
                                MethodBeat.o(817);
                            }
                        }).
                        build();
                adDialog.show();
                MethodBeat.o(818);
            }
        });

        MethodBeat.o(822);
    }


    /**
     * Shows the style 1 BaseAdDialog with the same result codes as the older dialog. The toast
     * shortcut and the empty-text step are skipped for this style, so a null button text reaches
     * the dialog as null.
     */
    private void showNewDialog(Object params, final CompletionHandler handler, final AdDialogConfig config) {

        MethodBeat.i(823);
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(821);
                BaseAdDialog baseAdDialog = new BaseAdDialog.AdDialogBuilder(
                        getHybridContext().getActivity())
                        .applyConfig(config)
                        .setCallback(new DialogCallback() {
                            @Override
                            public void onReward() {
                                MethodBeat.i(819);
                                // 隐藏领金币按钮时，返回 -1
                                if (config.isCloseButton() && TextUtils.isEmpty(config.getButtonText())) {
                                    handler.complete(getResp(-1, "", null));
                                } else {
                                    handler.complete(getResp(0, "", null));
                                }
                                MethodBeat.o(819);
                            }

                            @Override
                            public void onClose() {
                                MethodBeat.i(820);
                                handler.complete(getResp(-1, "", null));
                                MethodBeat.o(820);
                            }
                        })
                        .build();
                baseAdDialog.show();
                MethodBeat.o(821);
            }
        });
        MethodBeat.o(823);
    }
}
