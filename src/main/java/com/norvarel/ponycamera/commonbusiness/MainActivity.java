/*
 * Hosts the app's launch and main screen. It shows a start-page fragment, and once that fragment
 * is removed it runs a chain of privacy consent, runtime permissions, an upgrade check and a login
 * guide. It also manages the bottom tabs as an observer of BottomTabObservable. The launch steps
 * are driven by lifecycle hooks and by EventBus events: the start page ends at once when no
 * fragment is provided, or else on an EventUtils.RefreshEvent. A back press passes through an
 * exit-confirmation flag, an optional retention dialog that offers a rewarded video, the current
 * tab's own BackHandler and a two-press exit, with the shared "key_is_see_ad_when_exit" flag kept
 * in MMKV.
 */
package com.norvarel.ponycamera.commonbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.qbase.account.LoginEvent;
import com.norvarel.open.webcache.H5CacheManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog;
import com.norvarel.ponycamera.commonbusiness.ad.AdLauncher;
import com.norvarel.ponycamera.commonbusiness.base.BackHandler;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabManager;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.BottomBarModel;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.FirstBottomTabModel;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.observer.BottomTabObservable;
import com.norvarel.ponycamera.commonbusiness.exitdialog.ExitDialog;
import com.norvarel.ponycamera.commonbusiness.extension.ActivityHandler;
import com.norvarel.ponycamera.commonbusiness.extension.FragmentProvider;
import com.norvarel.ponycamera.commonbusiness.loginguide.LoginGuideService;
import com.norvarel.ponycamera.commonbusiness.model.ExitRewardModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.AppConfigManager;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.PermissionHelper2;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.ponycamera.commonbusiness.utils.EventUtils;
import com.norvarel.ponycamera.commonbusiness.view.LoadingDialog;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qukan.media.player.QkmPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用入口
 */
@Route("ponny://com.norvarel.ponycamera/app/MainActivity")
public class MainActivity extends BaseActivity implements ExitDialog.ExitDialogListener, BottomTabObservable.BottomTabObserver {
    public static final int LOGIN_REQUEST = 0x457;
    // 需要动态申请的权限列表
    private final List<String> pendingPermissions = new ArrayList<>();
    RelativeLayout rootLayout;
    FrameLayout startContentLayout;//container for loading splash
    // 解析intent附带参数
    private List<ActivityHandler> intentResolvers;
    // 页面是否未销毁
    private boolean active = true;
    private BottomTabManager bottomTabManager;//控制 tab切换
    /**
     * A loading dialog, not the ExitDialog itself, created in doAfterInit. open shows it while the
     * reward video loads, and onRewardResult and dismissExitDialog close it.
     */
    private LoadingDialog exitDialog;//加载数据弹窗
    /**
     * Time of the last press that showed the exit toast. At 0 the first press always gets the
     * toast, because the current time minus 0 is far over 2000 ms.
     */
    private long lastBackPressTime = 0;//点击系统返回键时间
    /**
     * Set by goAway so that the next onBackPressed skips every check and finishes; that call
     * clears it again.
     */
    private boolean exitConfirmed;//退出确认了，goAway点击

    /**
     * Set before the start fragment is removed, or when no start fragment could be created;
     * isStartFinish reads it.
     */
    private boolean startFinished = false;//启动页是否结束了
    private Fragment startFragment;//启动页fragment
    private AddDialog privacyDialog;
    private static String pendingTabName = "";
    /**
     * Bound to this activity in onPostCreate and released in onDestroy.
     */
    private com.norvarel.framework.core.thread.TaskScheduler taskHandle;
    /**
     * Kept per activity instance, so showBubbleGuide shows the medal dialog at most once until the
     * activity is recreated.
     */
    private boolean bubbleShown;//是否已展示过气泡
    /**
     * Makes checkH5Offline run its cache check once per activity instance, although onResume calls
     * it on every resume.
     */
    private boolean h5OfflineChecked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate, which may inflate the layout, so that it takes
        // effect.
        setTheme(R.style.AppLauncherTheme);
        super.onCreate(savedInstanceState);
        reportLaunchCreate();
        // Resets the flag that records whether the exit reward ad was seen, so the retention
        // dialog may be offered again in this session.
        MmkvUtil.getInstance().putBoolean("key_is_see_ad_when_exit", false);
        // Only a user who is already logged in gets requestInitUser here; a later login is handled
        // in onLoginEvent.
        if (AccountManager.isLogin()) {
            ServiceManager.get(LoginGuideService.class).requestInitUser();
        }
        QkmPlayerView.QkmClearAllCacheFiles();
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder().setFullScreen(false).setCancelable(false).build();
    }

    private void showPrivacyDialog() {
        // "key_show_privacy" is written only when the user agrees, so the dialog comes back on
        // each launch until then. Once the flag is true, the flow goes straight to permissions.
        boolean hasShow = MmkvUtil.getInstance().getBoolean("key_show_privacy", false);
        Log.d("MainActivity", "showProvicyDialog: " + hasShow);
        if (!hasShow) {
            // Dismisses any dialog left from an earlier call so that two privacy dialogs never
            // stack.
            if (privacyDialog != null) {
                privacyDialog.dismiss();
                privacyDialog = null;
            }
            // Auto-dismiss is off. The positive click is the only handler here that closes the
            // dialog and continues to startPermissionFlow.
            privacyDialog = new AddDialog.Builder(this, 1007).setAutoDismiss(false).setStateListener(new AdDialog() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    super.onPositiveClick(dialog);
                    MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
                    Log.d("MainActivity", "showProvicyDialog:agree true");
                    dialog.dismiss();
                    startPermissionFlow();
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                }
            }).build();
            privacyDialog.show();
        } else {
            startPermissionFlow();
        }
    }

    @Override
    public void initSavedInstanceState(Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        // Removes every fragment restored from saved state, so the start page and tab fragments
        // are built fresh and not stacked on restored copies. commitAllowingStateLoss avoids an
        // exception if the state was already saved.
        FragmentManager fragmentManager = getSupportFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fg : fragments) {
                if (fg != null) {
                    fragmentTransaction.remove(fg);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * 移除启动页fragment，然后展示隐私弹窗
     */
    private void removeStartFragment() {
        // Set first, so isStartFinish reports true even if the removal below throws.
        startFinished = true;
        try {
            startContentLayout.setVisibility(View.GONE);
            // The transaction runs only while the activity is alive. executePendingTransactions
            // applies it at once, so the container can be emptied right after.
            if (startFragment != null && startContentLayout != null && com.norvarel.framework.core.utils.ActivityUtils.isAlive(this)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(startFragment);
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                startContentLayout.removeAllViews();
                startFragment = null;
            }
        } catch (Exception e) {
            // A failure is only printed; the privacy dialog is still shown below, so the launch
            // flow goes on.
            e.printStackTrace();
        }
        showPrivacyDialog();
    }

    /**
     * 动态申请权限
     */
    private void requestRuntimePermissions() {
        // Below Android 6.0 permissions are granted at install time, so the flow moves straight on
        // to the upgrade check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 不支持6.0的运行时权限
            checkUpdateAndNewbie();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // When location is already granted, the location request starts now; otherwise it
            // starts from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                CommonHelper.requestLocation(this);
            }
            // Request code 291 ties this request to the matching case in
            // onRequestPermissionsResult. When nothing needs asking, the upgrade check runs at
            // once.
            if (pendingPermissions.size() > 0) {
                String[] permissionArray = new String[pendingPermissions.size()];
                pendingPermissions.toArray(permissionArray);
                requestPermissions(permissionArray, 291);

            } else {
                checkUpdateAndNewbie();
            }
        }
    }

    /**
     * 检测更新，检测完成后如未登录则处理登录引导
     */
    private void checkUpdateAndNewbie() {
        Log.d("MainActivity", "showUpdateAndNewbie: 检测更新和红包");
        // When the upgrade check finishes and LoginHelper.checkLogin returns false, hideLoginGuide
        // runs.
        com.norvarel.open.common.upgrade.UpgradeManager.getInstance(this).checkUpgrade(this, false, false, new com.norvarel.open.common.upgrade.UpgradeCallback() {
            @Override
            public void onFinished() {
                Log.d("MainActivity", "onFinished: 检测更新和红包");
                if (!LoginHelper.checkLogin(MainActivity.this, false)) {
                    hideLoginGuide();
                }
            }
        });
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 291:
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only
                // when every result is granted. For example, one grant and one denial give 0 + -1
                // = -1, and the upgrade check is skipped. An empty result array also leaves the
                // sum at 0.
                int sum = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    sum += grantResults[i];
                    // Each permission reported as granted is removed from pendingPermissions.
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                pendingPermissions.remove(Manifest.permission.CAMERA);
                            }
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                pendingPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                pendingPermissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                pendingPermissions.remove(Manifest.permission.RECORD_AUDIO);
                            }
                            break;
                        case Manifest.permission.READ_PHONE_STATE:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                pendingPermissions.remove(Manifest.permission.READ_PHONE_STATE);
                            }
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                pendingPermissions.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                            }
                            // Location updates are requested after the fine-location result
                            // whether or not it was granted; this case then falls through to
                            // default.
                            CommonHelper.requestLocation(MainActivity.this);
                        default:
                            break;
                    }
                    // Sends one report per permission, with status "1" for a granted result (0)
                    // and "0" otherwise.
                    PageReport.trackInnoEvent("create", "", "authority_status",
                            JsonParamsBuilder.create().put("context", "after_permission_setting")
                                    .put("status", grantResults[i] == 0 ? "1" : "0")
                                    .put("type", permissions[i])
                                    .toStringMap()
                    );
                }

                if (sum == 0) {
                    checkUpdateAndNewbie();
                }
                break;
        }
        // Every request code, 291 included, is also forwarded to PermissionHelper2.
        PermissionHelper2.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
    }

    private void startPermissionFlow() {
        requestRuntimePermissions();
    }

    private void hideLoginGuide() {
        // Calls the login guide service's showGuide; it is reached only from the upgrade-check
        // callback.
        ServiceManager.get(LoginGuideService.class).showGuide();
    }

    private void addStartFragment() {

        // The start fragment is created once from FragmentProvider and reused on later calls.
        if (startFragment == null) {
            startFragment = ServiceManager.get(FragmentProvider.class).createFragment(this);
        }
        if (startFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_start_content, startFragment);
            transaction.commitAllowingStateLoss();
            // Applied at once, so the fragment is attached before initLayout continues.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            // With no fragment to show, the start page counts as finished, so initLayout removes
            // it at once and the privacy flow starts.
            startFinished = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in doBeforeInit and onPostCreate. Each step is guarded, so
        // an activity that was only partly set up can still be destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (taskHandle != null) {
            taskHandle.release();
        }
        active = false;
        if (BottomTabObservable.getInstance().hasObserver(this)) {
            BottomTabObservable.getInstance().unregisterObserver(this);
        }
    }

    private void initIntentResolvers() {
        // The list is cleared and refilled on each call, so repeated calls from onNewIntent keep
        // exactly one resolver.
        if (this.intentResolvers == null) {
            this.intentResolvers = new ArrayList<>();
        }

        this.intentResolvers.clear();
        this.intentResolvers.add(this::resolveTargetTab);
    }

    /**
     * Selects the tab named by the "field_target_tab" extra. A missing or empty value, or a tab
     * manager not yet built, leaves the tab unchanged. It always returns false, so
     * dispatchIntentExtras keeps offering the extras to any later resolver.
     */
    final boolean resolveTargetTab(Activity activity, Bundle bundle) {
        if (bundle.containsKey("field_target_tab")) {
            String targetTab = bundle.getString("field_target_tab");
            if (!TextUtils.isEmpty(targetTab)) {
                if (bottomTabManager != null) {
                    bottomTabManager.selectTab(targetTab);
                } else {
                    Log.d("MainActivity", "initResolvers: tabManager is null");
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        taskHandle = com.norvarel.framework.core.thread.TaskScheduler.create().bind(this);
        //移除系统默认的windowBackground
        getWindow().setBackgroundDrawable(null);
        Logger.log("onPostCreate->");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resolvers are rebuilt before the new intent's extras are dispatched, so a reused
        // activity can switch tabs from a new launch.
        initIntentResolvers();
        dispatchIntentExtras(intent.getExtras());
    }

    // 分发intent参数给解析器
    private void dispatchIntentExtras(Bundle extras) {
        // Null extras are ignored. Resolvers run in order, and the first that returns true stops
        // the rest.
        if (extras != null) {
            for (ActivityHandler handler : intentResolvers) {
                if (handler.handle(this, extras)) {
                    break;
                }
            }
        }
    }

    @Override
    protected void configSlidr() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // The second pass after goAway: the flag is cleared and the activity closes without the
        // retention dialog or the double-press check.
        if (exitConfirmed) {
            exitConfirmed = false;
            super.onBackPressed();
            return;
        }
        // When the retention dialog is shown, the press is consumed and nothing else runs.
        if (!AppStateUtils.isPureVersion() && shouldShowExitDialog()) {//不是极简版本,且弹窗广告日限额限制，显示导流广告弹窗
            PageReport.trackInnoEvent("main", "", "to_stay_dialog_show", null);
            return;
        }
        if (bottomTabManager != null) {
            Fragment baseFragment = bottomTabManager.getCurrentFragment();
            if (baseFragment != null) {
                // A tab fragment that implements BackHandler can consume the press by returning
                // true.
                if (baseFragment instanceof BackHandler) {
                    //如果当前选中的tab实现了onback监听，使用自己的监听
                    if (((BackHandler) baseFragment).onBack()) {
                        return;
                    }
                }
                //双击退出
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    MsgUtils.showToast(this, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                    return;
                } else {
                    mApp.cleanTask();
                }
            }
        }
        //清除
        MmkvUtil.getInstance().putBoolean("key_is_see_ad_when_exit", false);
        super.onBackPressed();
    }

    @Override
    public void open(Dialog dialog) {
        // Marks the ad as seen before it plays, so shouldShowExitDialog stops offering the dialog
        // for the rest of the session.
        MmkvUtil.getInstance().putBoolean("key_is_see_ad_when_exit", true);
        dialog.dismiss();
        PageReport.trackInnoEvent("main", "", "earn_money", null);
        exitDialog.show();

        // Plays a rewarded video with the coin amount stored under "key_exit_dialog_coin". The
        // result goes to onRewardResult and the other callback to dismissExitDialog; both close
        // the loading dialog, which must already exist from doAfterInit.
        AdLauncher.showRewardVideo("7165803", null, this, MmkvUtil.getInstance().getInt("key_exit_dialog_coin"), this::onRewardResult, this::dismissExitDialog);
    }

    /**
     * A failed or empty result only closes the loading dialog. A success from "/detain/reward"
     * stores the day limit and today's reward count from the parsed ExitRewardModel, and
     * shouldShowExitDialog compares the two on later back presses.
     */
    final void onRewardResult(boolean success, int code, String dispatcherId, String tag, Object data) {
        exitDialog.dismiss();
        if (!success || code != 0 || data == null) {
            return;
        }
        if ("/detain/reward".equals(dispatcherId)) {
            MsgUtils.showToast(getApplicationContext(), "奖励发放成功");
            ExitRewardModel exitRewardModel = JSONUtils.fromJson(data.toString(), ExitRewardModel.class);
            if (exitRewardModel == null) {
                return;
            }
            MmkvUtil.getInstance().putInt("key_exit_day_limit", exitRewardModel.getDayLimit());
            MmkvUtil.getInstance().putInt("key_exit_today_reward_times", exitRewardModel.getTodayRewardTimes());
        }
    }

    final void dismissExitDialog() {
        exitDialog.dismiss();
    }

    @Override
    public void goAway() {
        // Setting the flag first routes the following onBackPressed into its first branch, which
        // finishes the activity.
        exitConfirmed = true;
        PageReport.trackInnoEvent("main", "", "leave", null);
        onBackPressed();
    }

    @Override
    public void close(Dialog dialog) {
        // Closing the dialog also marks the ad as seen, so it is not offered again in this
        // session.
        MmkvUtil.getInstance().putBoolean("key_is_see_ad_when_exit", true);
        dialog.dismiss();
    }

    private boolean shouldShowExitDialog() {
        // No retention dialog is shown without a login token.
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            return false;
        }
        //今日领取次数已达上限
        if (MmkvUtil.getInstance().getInt("key_exit_day_limit") <= MmkvUtil.getInstance().getInt("key_exit_today_reward_times") && MmkvUtil.getInstance().getInt("key_exit_day_limit")!=0 && MmkvUtil.getInstance().getInt("key_exit_today_reward_times")!=0) {
            return false;
        }
        //已看过广告则不再显示导流广告
        if (MmkvUtil.getInstance().getBoolean("key_is_see_ad_when_exit")) {
            return false;
        }
        // Shows the dialog with this activity as its listener, so its choices come back to open,
        // goAway and close. Returning true tells onBackPressed that the press is handled.
        AddDialog.Builder builder = new AddDialog.Builder(this);
        ExitDialog dlg = new ExitDialog(builder);
        dlg.setListener(this);
        dlg.show();
        return true;
    }

    // Queued, not delivered at once: the start page may end while the fragment manager is still
    // adding it, and removeStartFragment runs its transaction at once.
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSplashEvent(EventUtils.RefreshEvent event) {
        removeStartFragment();
    }

    private void reportLaunchCreate() {
        // Called from onCreate right after super, so the create timestamp comes before the rest of
        // the launch.
        com.norvarel.open.qbase.sparkreport.SparkReporter.reportTime("launcher_create_time", System.currentTimeMillis());
        AppConfigManager.getInstance().fetchConfig(this);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    public void doBeforeInit() {
        // Guarded so that a repeat call cannot register twice; onDestroy undoes both
        // registrations.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initIntentResolvers();
        if (!BottomTabObservable.getInstance().hasObserver(this)) {
            BottomTabObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // initBottomTab must run before removeStartFragment, because it assigns
        // startContentLayout, which that method uses.
        addStartFragment();
        initBottomTab();
        // Otherwise the start page stays until an EventUtils.RefreshEvent arrives.
        if (startFinished) {
            removeStartFragment();
        }
        reportLaunchEnd();
    }

    private void reportLaunchEnd() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_view);
        if (rootLayout == null) {
            return;
        }
        // Posting to the root view delays the end timestamp until the current work on the main
        // thread has returned. Without the root view, no end time is reported.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                com.norvarel.open.qbase.sparkreport.SparkReporter.reportTime("launcher_end_time", System.currentTimeMillis(), true);
            }
        });
    }

    private void initBottomTab() {
        bottomTabManager = new BottomTabManager(this, (LinearLayout) findViewById(R.id.main_bottom_layout));
        bottomTabManager.setListener(new BottomTabManager.TabListener() {

            @Override
            public AppCompatActivity getActivity() {
                return MainActivity.this;
            }

            @Override
            public void onTabSelected(String key) {
                // Selecting "mine" may show the medal dialog once; every selection also updates
                // the bubble for the new tab.
                if (TextUtils.equals("mine", key)) {
                    showBubbleGuide();
                }
                switchBubbleTab(key);
            }

            @Override
            public void onTabLoginRequired(String key) {

            }
        });
        // Assigned here, after addStartFragment has already used the same container id.
        startContentLayout = (FrameLayout) findViewById(R.id.fl_start_content);
    }

    private void showBubbleGuide() {
        // Only for a logged-in user, and the flag limits it to one display per activity instance.
        if (AccountManager.isLogin() && !bubbleShown) {
            bubbleShown = true;
            ServiceManager.get(PonyBubbleService.class).showMedalDialog();
        }
    }

    @Override
    public void initWidgets() {
        // The launching intent's extras go through the same resolvers as in onNewIntent, so a
        // target tab can be chosen at first launch.
        dispatchIntentExtras(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.norvarel.open.qbase.sparkreport.SparkReporter.reportTime("launcher_resume_time", System.currentTimeMillis());
        // Each resume calls the bubble service's showTaskDialog.
        hideBubble();
        checkH5Offline();
    }

    /**
     * 检查H5离线资源
     */
    private void checkH5Offline() {
        if (h5OfflineChecked) {
            return;
        }
        Log.d("ldg", "checkH5Offline: 检查离线包");
        h5OfflineChecked = true;
        // The flag is set before scheduling, so later resumes skip the check even if it has not
        // run yet.
        com.norvarel.framework.core.thread.TaskScheduler.execute(this::checkH5Cache);
    }

    final void checkH5Cache() {
        // get() gives the do-nothing manager until the cache is initialised.
        H5CacheManager.init(getApplicationContext());
        H5CacheManager.get().checkH5Cache(this);
    }

    private void hideBubble() {
        ServiceManager.get(PonyBubbleService.class).showTaskDialog();
    }

    /**
     * 切换气泡tab
     */
    private void switchBubbleTab(String key) {
        // The "discover" tab moves the bubble to its next task; any other tab hides it.
        if (TextUtils.equals("discover", key)) {
            ServiceManager.get(PonyBubbleService.class).nextTask();
        } else {
            ServiceManager.get(PonyBubbleService.class).hideBubble();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {
        // Creates the loading dialog that open and the reward callbacks use; they rely on it being
        // set.
        exitDialog = new LoadingDialog(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        // Type 1 selects the tab the manager holds as pending, if it still exists, and asks the
        // guide and tab services to refresh. Type 2 returns to the default tab, redraws the tabs
        // and resets the stored first-photo flag and medal string.
        if (loginEvent.type == 1) {
            if (bottomTabManager != null && !TextUtils.isEmpty(bottomTabManager.getPendingTabKey()) && bottomTabManager.hasTab(bottomTabManager.getPendingTabKey())) {
                bottomTabManager.selectTab(bottomTabManager.getPendingTabKey());
            }
            ServiceManager.get(LoginGuideService.class).requestAfterLogin();
            ServiceManager.get(com.norvarel.ponycamera.commonbusiness.bottomtab.service.BottomTabService.class).updateTabStatus();
        } else if (loginEvent.type == 2) {
            if (bottomTabManager != null) {
                bottomTabManager.selectDefaultTab();
                bottomTabManager.refreshTabViews();
            }
            //恢复第一次拍照特权 置为false
            MmkvUtil.getInstance().putBoolean("key_first_take_photo", false);
            MmkvUtil.getInstance().putString("key_medal_take_photo", "");
        }
    }

    public boolean isStartFinish() {
        // True when no start fragment exists or it has been marked finished.
        return startFragment == null || startFinished;
    }

    @Override
    public void refreshBottomTab() {
        if (bottomTabManager != null) {
            bottomTabManager.refreshTabs();
        }
    }

    @Override
    public void updateBottomTab(List<BottomBarModel> models) {
        // Null or empty lists are ignored; each model sets its tab's badge text and red-dot
        // visibility by key.
        if (bottomTabManager != null && models != null && !models.isEmpty()) {
            for (BottomBarModel tab : models) {
                bottomTabManager.setTabBadgeText(tab.getKey(), tab.getTips());
                bottomTabManager.setTabDotVisible(tab.getKey(), tab.isRedDotStatus());
            }
        }
    }

    @Override
    public void jump2Tab(FirstBottomTabModel bottomTabModel) {
        // Both jump2Tab overloads do nothing until the bottom tab manager exists.
        if (bottomTabModel != null && bottomTabManager != null) {
            bottomTabManager.applyFirstTab(bottomTabModel);
        }
    }

    @Override
    public void jump2Tab(String key) {
        if (bottomTabManager != null) {
            bottomTabManager.selectTab(key);
        }
    }

}
