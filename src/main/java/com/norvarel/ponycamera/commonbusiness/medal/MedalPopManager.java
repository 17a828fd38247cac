/*
 * Drives the medal reward flow. showMedalDialog queues a MedalDialog through PopupManager and
 * passes its card events to a caller's listener. Confirming launches a rewarded video; only after
 * the video completes and the ad closes does requestReward post to /medal/reward, and on success a
 * coin dialog opens on the top activity. fetchWaitRewardList separately asks the server for medals
 * waiting for a reward and hands the first one to PonyBubbleService. The medalDialog field is the
 * shared state: it is replaced on each show and dismissed by the ad callback when the video
 * completes.
 */
package com.norvarel.ponycamera.commonbusiness.medal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.widgets.card.BaseCardDialog;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.ad.AdLauncher;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalCoinsBean;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.medal.model.PonyMedalRewardListBean;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.AdSlotUtils;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class MedalPopManager {

    /**
     * Holds the most recent dialog created by showMedalDialog. The ad and pop callbacks read it
     * later, so it may refer to a newer dialog than the one that started an ad.
     */
    private MedalDialog medalDialog;

    /**
     * medal must be non-null, since its coin value is read at once. listener may be null, and
     * every forward checks it.
     */
    public void showMedalDialog(Activity activity, MedalModel medal, MedalDialogListener listener) {
        MethodBeat.i(1032);
        // A card that is already showing is removed from PopupManager and dismissed first, so the
        // new one replaces it instead of stacking.
        if (medalDialog != null && medalDialog.isShowing()) {
            PopupManager.getInstance().remove(medalDialog);
            medalDialog.dismiss();
            medalDialog = null;
        }
        medalDialog = new MedalDialog(activity);
        // The coin amount shown on the card comes from the medal itself.
        medalDialog.setMedal(medal, medal.getCoin());
        medalDialog.setListener(new BaseCardDialog.CardDialogListener() {

            @Override
            public void onClose(BaseCardDialog dialog) {
                MethodBeat.i(1021);
                if (listener != null) {
                    listener.onClose(dialog);
                }
                // The listener is told first and the manager then dismisses the dialog, so the
                // caller is notified before the dismissal.
                dialog.dismiss();
                MethodBeat.o(1021);
            }

            @Override
            public void onConfirm(BaseCardDialog dialog) {
                MethodBeat.i(1022);
                // Confirming starts the reward ad flow but does not dismiss the card;
                // onVideoComplete dismisses it later.
                showRewardAd(medal);
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
                MethodBeat.o(1022);
            }

            @Override
            public void onBgClick(BaseCardDialog dialog) {
                MethodBeat.i(1023);
                if (listener != null) {
                    listener.onBgClick(dialog);
                }
                MethodBeat.o(1023);
            }

            @Override
            public void onShow(BaseCardDialog dialog) {
                MethodBeat.i(1024);
                if (listener != null) {
                    listener.onShow(dialog);
                }
                MethodBeat.o(1024);
            }

        });
        medalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        medalDialog.setPopCallback(new DialogConstraintImp.PopCallback() {
            @Override
            public void onPop(Activity currentActivity, DialogConstraintImp dialog) {
                MethodBeat.i(1025);
                if (listener != null) {
                    // Passes the manager's current medalDialog field rather than the dialog
                    // argument of onPop.
                    listener.onPopDismiss(medalDialog);
                }
                MethodBeat.o(1025);
            }
        });
        // Display is handed to PopupManager rather than calling show() directly.
        PopupManager.show(activity, medalDialog);
        MethodBeat.o(1032);
    }

    private void showRewardAd(MedalModel medal) {
        MethodBeat.i(1033);
        // The ad slot id is looked up by the key medal_pop_ad. An empty result means no ad can be
        // requested, so the user gets a toast and nothing else happens.
        String rewardVideoId = AdSlotUtils.getTargetSlotId("medal_pop_ad");
        if (TextUtils.isEmpty(rewardVideoId)) {
            MsgUtils.showToast(BaseApplication.getInstance(), "网络开小差啦～");
            MethodBeat.o(1033);
            return;
        }
        AdLauncher.launchRewardVideo(rewardVideoId, null,
                new AdLauncher.AdLoadCallback() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        MethodBeat.i(1026);
                        // The ad is shown on the activity at the top of the task when loading
                        // finishes, not on the activity that opened the card. It is skipped if
                        // either the ad or that activity is null.
                        Activity taskTop = BaseApplication.getInstance().getTaskTop();
                        if (ad != null && taskTop != null) {
                            ad.showRewardVideo(taskTop);
                        }
                        MethodBeat.o(1026);
                    }

                    @Override
                    public void onAdFailed(String desc) {
                        MethodBeat.i(1027);
                        // A load failure only shows a toast; no reward is requested.
                        MsgUtils.showToast(BaseApplication.getInstance(), "网络开小差咯～请稍后重试");
                        MethodBeat.o(1027);
                    }

                    @Override
                    public void onBecauseOfPure() {

                    }
                },
                new AdRequestParam.ADRewardVideoListener() {

                    // Set when the video plays to the end and read on close, so the reward request
                    // waits until the ad is closed. Resetting it after the request means each
                    // completed view triggers at most one request on close.
                    boolean rewarded;

                    @Override
                    public void onAdShow(Bundle bundle) {

                    }

                    @Override
                    public void onAdClick(Bundle bundle) {

                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        MethodBeat.i(1028);
                        if (rewarded) {
                            requestReward(medal);
                            rewarded = false;
                        }
                        MethodBeat.o(1028);
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        MethodBeat.i(1029);
                        // The medal card is dismissed once the video has been watched, if it is
                        // still showing.
                        if (medalDialog != null && medalDialog.isShowing()) {
                            medalDialog.dismiss();
                        }

                        rewarded = true;

                        MethodBeat.o(1029);
                    }

                    @Override
                    public void onVideoError(Bundle bundle) {

                    }

                    @Override
                    public void onReward(Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo(Bundle bundle) {

                    }
                });
        MethodBeat.o(1033);
    }

    private void requestReward(MedalModel medal) {
        MethodBeat.i(1034);
        // The request sends the account token with the medal's type and name, and the response is
        // parsed into MedalCoinsBean.
        ApiRequest2 coinApi = ApiRequest2.Builder.post("/medal/reward")
                .addParam("token", AccountManager.getToken())
                .addParam("type", String.valueOf(medal.getType()))
                .addParam("medal_name", medal.getName())
                .setResponseClass(MedalCoinsBean.class)
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, String rawData,
                            Object model) {
                        MethodBeat.i(1030);
                        // Any failure, nonzero code or missing model ends the flow silently, with
                        // no coin dialog.
                        if (!success || code != 0 || model == null) {
                            MethodBeat.o(1030);
                            return;
                        }
                        MedalCoinsBean coinsBean = (MedalCoinsBean) model;
                        showCoinDialog(coinsBean.getRewardCoins(), coinsBean.getTotalCoins());
                        MethodBeat.o(1030);
                    }
                }).build();
        HttpUtils2.execute(BaseApplication.getInstance(), coinApi);
        MethodBeat.o(1034);
    }

    private void showCoinDialog(int rewardCoins, int totalCoins) {
        MethodBeat.i(1035);
        // The coin dialog needs a live top activity; without one the reward is not displayed.
        Activity taskTop = BaseApplication.getInstance().getTaskTop();
        if (taskTop == null) {
            MethodBeat.o(1035);
            return;
        }
        AddDialog.Builder builder = new AddDialog.Builder(taskTop, 1004);
        String title = "恭喜获得" + rewardCoins + "金币";
        SpannableString spannableString = new SpannableString(title);
        // The span starts at index 4, just past the fixed four-character prefix, so only the coin
        // number and its suffix are coloured. For example, 50 coins gives an 8-character title
        // coloured from 4 to 8.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF7B02), 4, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableString);
        builder.setShowCloseIcon(false);

        String rmoneyPrefix = totalCoins + "≈";
        // 1.0f forces float division: 12345 coins gives 1.2345 before formatting to two places,
        // whereas int division would give 1. Only the part after the approximately sign is
        // coloured.
        String rmoneyStr = rmoneyPrefix + CommonHelper.formatDecimal(1.0f * totalCoins / 10000, 2) + "元";
        SpannableString rmoney = new SpannableString(rmoneyStr);
        rmoney.setSpan(new ForegroundColorSpan(0xFFFF7B02), rmoneyPrefix.length(), rmoneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setContent(rmoney);
        builder.build().show();
        MethodBeat.o(1035);
    }

    /**
     * 获取待领取奖励的勋章
     */
    public void fetchWaitRewardList() {
        MethodBeat.i(1036);
        // Sends a GET request with LoginHelper's token and parses the reply into
        // PonyMedalRewardListBean.
        ApiRequest2 medalCoinsRequest = ApiRequest2.Builder.get("/medal/getWaitRewardList")
                .setResponseClass(PonyMedalRewardListBean.class)
                .addParam("token", LoginHelper.getToken())
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, String rawData,
                            Object model) {
                        MethodBeat.i(1031);
                        if (!success || code != 0 || model == null) {
                            MethodBeat.o(1031);
                            return;
                        }
                        // Results are checked for type and for an empty list. Only the first medal
                        // in the list is passed on; the others are not used here.
                        if (model instanceof PonyMedalRewardListBean) {
                            PonyMedalRewardListBean bean = (PonyMedalRewardListBean) model;
                            if (bean == null || bean.list == null || bean.list.isEmpty()) {
                                MethodBeat.o(1031);
                                return;
                            }

                            ServiceManager.get(PonyBubbleService.class)
                                    .showMedal(bean.getList().get(0));
                        }
                        MethodBeat.o(1031);
                    }
                }).build();
        HttpUtils2.execute(BaseApplication.getInstance(), medalCoinsRequest);

        MethodBeat.o(1036);

    }


    /**
     * onConfirm fires on confirm, right after the reward ad starts loading. onPopDismiss fires
     * from the PopupManager onPop callback.
     */
    public interface MedalDialogListener {

        /**
         * Fires before the manager dismisses the dialog.
         */
        void onClose(Dialog dialog);

        void onConfirm(Dialog dialog);

        /**
         * Forwarded as is; the manager adds no handling of its own.
         */
        void onBgClick(Dialog dialog);

        /**
         * Forwarded from the card's onShow callback with no extra handling.
         */
        void onShow(Dialog dialog);

        /**
         * Receives the manager's medalDialog at the time PopupManager calls onPop.
         */
        void onPopDismiss(Dialog dialog);
    }

}
