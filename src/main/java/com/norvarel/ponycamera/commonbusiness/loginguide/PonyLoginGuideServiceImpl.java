/*
 * Drives the login guide and the user requests made after login. showGuide puts a login prompt
 * over the top activity, and requestAfterLogin closes it and asks the server for the new-user
 * reward. Both requests report to onResponse, which routes by request path; both branches of the
 * afterLogin handler end by calling requestInitUser, so its answer always comes second. The
 * rewardShown field links the two answers: the afterLogin path shows the withdraw guide, and the
 * initUser path then skips it. Successful initUser data also shows a medal bubble and is cached to
 * MMKV on the thread pool.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.widgets.card.BaseCardDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.loginguide.dialog.WithdrawGuideDialog;
import com.norvarel.ponycamera.commonbusiness.loginguide.model.InitUserBean;
import com.norvarel.ponycamera.commonbusiness.loginguide.model.NewUserRewardModel;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.observer.BottomTabObservable;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.norvarel.qukan.pop.PopupManager;

/**
 * The annotation registers this class as a singleton implementation of LoginGuideService; the two
 * fields below hold state between its calls.
 */
@QkServiceDeclare(api = LoginGuideService.class, singleton = true)
public class PonyLoginGuideServiceImpl implements ResponseListener, LoginGuideService {

    /**
     * Kept so that dismissGuide, called from requestAfterLogin, can close the login prompt; it is
     * replaced on each showGuide call.
     */
    private AddDialog guideDialog;
    /**
     * Set by a new-user reward in handleAfterLogin, then read and cleared by the next successful
     * handleInitUser, so the withdraw guide is not shown twice for one login.
     */
    private boolean rewardShown;

    @Override
    public void showGuide() {
        Activity activity = BaseApplication.getInstance().getTaskTop();
        // With no live top activity nothing is shown and guideDialog keeps its previous value.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Dialog id 1002 with auto dismiss turned off, so the positive click below has to close
        // the dialog itself.
        guideDialog = new AddDialog.Builder(activity, 1002)
                .setAutoDismiss(false)
                .setStateListener(new AdDialog() {

                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        super.onPositiveClick(dialog);
                        if (activity != null) {
                            // The login flow starts only when the user is not logged in already;
                            // in both cases the dialog then closes.
                            if (!LoginHelper.checkLogin(activity, false)) {
                                LoginHelper.startLogin(activity);
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                })
                .build();
        guideDialog.show();
    }

    public void dismissGuide() {
        // Does nothing when no guide was built or it is already hidden.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    @Override
    public void requestInitUser() {
        ApiRequest2 request = ApiRequest2.Builder
                .get("/user/initUser")
                .setResponseClass(InitUserBean.class)
                .addParam("token", LoginHelper.getToken())
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    @Override
    public void requestAfterLogin() {
        // Closes any login prompt before the reward request goes out.
        dismissGuide();
        ApiRequest2 request = ApiRequest2.Builder
                .get("/user/afterLogin")
                .setResponseClass(NewUserRewardModel.class)
                .addParam("token", LoginHelper.getToken())
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    @Override
    public void onResponse(boolean success, int statusCode, String url, String message, Object data) {
        // Routes on the exact request path; a response for any other url is ignored.
        if (TextUtils.equals(url, "/user/afterLogin")) {
            handleAfterLogin(success, statusCode, data);
        } else if (TextUtils.equals(url, "/user/initUser")) {
            handleInitUser(success, statusCode, data);
        }
    }

    private void handleInitUser(boolean success, int statusCode, Object data) {
        // A failed response returns before rewardShown is reset, so a flag set by handleAfterLogin
        // survives until the next successful initUser.
        if (!success || statusCode != 0 || data == null) {
            return;
        }
        InitUserBean bean = (InitUserBean) data;
        // Example: after a new-user reward rewardShown is true, so the guide already shown by
        // handleAfterLogin is not repeated; without a reward the guide shows only when the user
        // has not yet withdrawn.
        if (!rewardShown && !bean.isHasWithdraw()) {
            showWithdrawGuide();
        }
        if (bean.getMedalList() != null && !bean.getMedalList().isEmpty()) {
            // Only the first medal in the list is shown.
            MedalModel medalModel = (MedalModel) bean.getMedalList().get(0);
            ServiceManager.get(PonyBubbleService.class).showMedal(medalModel);
        }
        // Cleared so that later initUser responses judge the withdraw guide on hasWithdraw alone.
        rewardShown = false;
        postInitUserTask(bean);
    }

    private void postInitUserTask(InitUserBean bean) {
        if (bean == null) return;
        ThreadPool.getInstance().execute(new InitUserTask(bean));
    }

    /**
     * Expects a non-null bean, which postInitUserTask checks; each section is written only when
     * present, so a missing section leaves the earlier cached values in place.
     */
    final static void saveInitUserCache(InitUserBean bean) {
        if (bean.getTaskDailyAlbum() != null) {
            MmkvUtil.getInstance().putString("key_make_video_album_daily_tips", bean.getTaskDailyAlbum().getTips());
            MmkvUtil.getInstance().putInt("key_make_video_album_daily_tips_coin", bean.getTaskDailyAlbum().getRewardCoin());
        }
        if (bean.getUserInfo() != null) {
            MmkvUtil.getInstance().putString("key_user_info_occupation", bean.getUserInfo().getOccupation());
        }
    }

    private void handleAfterLogin(boolean success, int statusCode, Object data) {
        if (!success || statusCode != 0 || data == null) {
            // A failed reward request still goes on to initUser, so user data is loaded anyway.
            requestInitUser();
            return;
        }

        NewUserRewardModel model = (NewUserRewardModel) data;
        // Example: userType "new" with coin 50 opens the taskcenter_h5 tab and the withdraw guide;
        // an "old" user, or coin 0, goes straight to initUser.
        if (TextUtils.equals(model.getUserType(), "new") && model.getCoin() > 0) {
            rewardShown = true;
            BottomTabObservable.getInstance().jumpToTab("taskcenter_h5");
            showWithdrawGuide();
        }
        requestInitUser();
    }

    private void showWithdrawGuide() {
        Activity activity = BaseApplication.getInstance().getTaskTop();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        WithdrawGuideDialog guideDialog = new WithdrawGuideDialog(activity);
        guideDialog.setListener(new BaseCardDialog.CardDialogListener() {
            @Override
            public void onClose(BaseCardDialog baseCardDialog) {
                baseCardDialog.dismiss();
            }

            @Override
            public void onShow(BaseCardDialog baseCardDialog) {

            }

            @Override
            public void onConfirm(BaseCardDialog baseCardDialog) {
                // Falls back to the built-in address when no withdraw url has been stored.
                String url = MmkvUtil.getInstance().getString("key_url_withdraw");
                url = TextUtils.isEmpty(url) ? "https://withdraw.example" : url;
                WebNavigator.open(activity, url);
                baseCardDialog.dismiss();
            }

            @Override
            public void onBgClick(BaseCardDialog baseCardDialog) {

            }
        });
        // Shown through PopupManager rather than show(), so it goes through the shared popup
        // handling.
        PopupManager.show(activity, guideDialog);
    }
}
