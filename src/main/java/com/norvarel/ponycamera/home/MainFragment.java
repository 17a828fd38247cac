/*
 * Home creation page with two tappable layouts: one opens the camera and the other opens the album
 * picker. The camera is launched only once all four runtime permissions are held. If any is
 * missing, the user is sent to PermissionActivity, and onRequestPermissionsResult retries the
 * camera when request code 9999 comes back fully granted. A LegacyStub event on the bus also opens
 * the camera. The fragment also times how long the page stays visible, starting the clock when it
 * is shown and reporting when it is hidden or paused. The camera resource downloads are queued
 * from onCreate.
 */
package com.norvarel.ponycamera.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.open.qbase.account.LoginEvent;
import com.norvarel.platform.album.AlbumPicker;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.legacy.LegacyStub;
import com.norvarel.ponycamera.commonbusiness.utils.permiss.PermissionActivity;
import com.norvarel.ponycamera.home.resource.CameraResourceLoader;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("ponny://com.norvarel.ponycamera/fragment/MainFragment")
public class MainFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Checked one by one on every camera launch from API 23 upward; any one that is not granted
     * blocks the launch.
     */
    private static String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private RelativeLayout takePhotoLayout;

    private RelativeLayout makeAlbumLayout;

    /**
     * Start of the stay timer, read at the same moment from the device clock and the server clock.
     * Both values are zeroed after each report.
     */
    private long startRealtime;
    private long startCount;

    @Override
    public void initArguments(Bundle arguments) {
        MethodBeat.i(361);
        super.initArguments(arguments);
        MethodBeat.o(361);
    }

    /**
     * True only when the stored tab_key preference equals mine. A missing key falls back to the
     * default and so yields false.
     */
    private boolean isMineTabSelected() {
        MethodBeat.i(362);
        String tabSelected = PreferenceUtils.getString("tab_key", "");
        boolean isMineSelected = TextUtils.equals(tabSelected, "mine");
        MethodBeat.o(362);
        return isMineSelected;
    }

    @Override
    public void initData() {

    }

    /**
     * Starts timing and logs a show event only when the fragment is not hidden and mine is the
     * stored tab selection.
     */
    @Override
    public void onFragmentVisible(boolean isFirstTime, boolean isSystemCalled) {
        MethodBeat.i(363);
        super.onFragmentVisible(isFirstTime, isSystemCalled);

        if (!isHidden()) {
            if (isMineTabSelected()) {
                PageReport.trackShowEvent("create", "home_event");
                startRealtime = SystemClock.elapsedRealtime();
                startCount = ServerTimeManager.getInstance().getServerTime();
            }
        }
        MethodBeat.o(363);
    }

    /**
     * Showing the fragment restarts the timer, and hiding it reports the time since the last
     * start, so each visible span is reported once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(364);
        super.onHiddenChanged(hidden);

        if (!isHidden()) {
            startRealtime = SystemClock.elapsedRealtime();
            startCount = ServerTimeManager.getInstance().getServerTime();
        } else {
            reportStayDuration();
        }
        MethodBeat.o(364);
    }

    /**
     * Reports with the current start values, then zeroes them. A report with no fresh start in
     * between therefore passes zeros instead of the old start.
     */
    private void reportStayDuration() {
        MethodBeat.i(365);
        PageReport.reportPageDuration("create", startRealtime, startCount);
        startRealtime = 0;
        startCount = 0;
        MethodBeat.o(365);
    }

    /**
     * Reports only while visible. A hidden fragment has already reported its span in
     * onHiddenChanged, so reporting again here would count that span twice.
     */
    @Override
    public void onFragmentPause() {
        MethodBeat.i(366);
        super.onFragmentPause();
        if (!isHidden()) {
            reportStayDuration();
        }
        MethodBeat.o(366);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_main_fragment;
    }

    /**
     * Resource loading is handed to App.runIdleMessage instead of running inline during creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(367);
        super.onCreate(savedInstanceState);
        App.runIdleMessage(new FragmentInitRunnable(this));
        MethodBeat.o(367);
    }

    /**
     * Fires the template and filter list requests. The results land in CameraConfig through
     * CameraResourceLoader, not in this fragment.
     */
    final void registerHomeListeners() {
        MethodBeat.i(375);
        CameraResourceLoader.getInstance().loadTemplateList(activity);
        CameraResourceLoader.getInstance().loadFilterList(activity);
        MethodBeat.o(375);
    }

    @Override
    public void initViews() {
        MethodBeat.i(368);
        takePhotoLayout = (RelativeLayout) rootView.findViewById(R.id.ll_take_photo);
        takePhotoLayout.setOnClickListener(this);

        makeAlbumLayout = (RelativeLayout) rootView.findViewById(R.id.make_album_root);
        makeAlbumLayout.setOnClickListener(this);
        MethodBeat.o(368);
    }

    @Override
    public void loadData() {

    }

    @NonNull
    @Override
    public String getPageName() {
        return "create";
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(369);
        super.onDestroy();
        MethodBeat.o(369);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * A LegacyStub posted on the event bus acts like a camera tap, but skips the double-click
     * guard and the analytics event. A null stub is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LegacyStub stub) {
        MethodBeat.i(370);
        Log.d("MainFragmentqbjae", "onEventMainThread: " + stub);
        if (stub != null) {
            openCamera();
        }
        MethodBeat.o(370);
    }


    /**
     * Both buttons drop taps that ClickUtil flags as a fast double click, then log an analytics
     * event before acting.
     */
    @Override
    public void onClick(View v) {
        MethodBeat.i(371);
        int id = v.getId();
        if (id == R.id.ll_take_photo) {
            if (ClickUtil.isFastDoubleClick()) {
                // The trace exit call must also run on this early return, so that every
                // MethodBeat.i is matched by its o on each path.
                MethodBeat.o(371);
                return;
            }
            PageReport.trackEvent("create", "ugc_event");
            openCamera();

        } else if (id == R.id.make_album_root) {
            if (ClickUtil.isFastDoubleClick()) {
                MethodBeat.o(371);
                return;
            }
            PageReport.trackEvent("create", "album_event");
            Topic topic = new Topic();
            topic.count = 2;
            AlbumPicker.getInstance().startPick(activity, topic, null);
        }
        MethodBeat.o(371);
    }

    /**
     * Routes to the camera only when checkPermissions reports that all permissions are held.
     * Otherwise the permission screen has already been started and nothing is routed. The 9999
     * code ties this request to onRequestPermissionsResult.
     */
    private void openCamera() {
        MethodBeat.i(372);
        if (checkPermissions(getActivity(), 9999)) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 0);
            Router.build("ponny://com.norvarel.ponycamera/community_camera_activity").with(bundle).go(activity);
        }
        MethodBeat.o(372);
    }

    /**
     * Below API 23, permissions are granted at install, so it returns true without checking.
     * Otherwise it gathers each ungranted permission. For example, with only CAMERA missing, the
     * list has one entry, PermissionActivity starts with the request code as an extra, and false
     * is returned.
     */
    private boolean checkPermissions(Activity activity, int requestCode) {
        MethodBeat.i(373);
        boolean hasAllPermissions = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            MethodBeat.o(373);
            return true;
        }

        List<String> needPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            int perm = ContextCompat.checkSelfPermission(activity, permission);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }

        Log.d("MainFragmentqbjae", "checkPermission: " + needPermissions.size());
        // The process cannot be started due to lack of permissions.
        if (!needPermissions.isEmpty()) {
            hasAllPermissions = false;
            Intent intent = new Intent(this.activity, PermissionActivity.class);
            intent.putExtra("requestCode", requestCode);
            startActivity(intent);
        }
        MethodBeat.o(373);
        return hasAllPermissions;
    }

    /**
     * Only request code 9999 is handled. An empty grantResults array counts as a denial and shows
     * an error toast instead of retrying.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodBeat.i(374);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("MainFragmentqbjae", "onRequestPermissionsResult: " + requestCode + ",grantResults=" + grantResults.length);
        if (requestCode == 9999) {
            if (grantResults.length > 0 && allGranted(grantResults)) {
                openCamera();
            } else {
                MsgUtils.showToast(getContext(), "访问视频权限被拒绝！", MsgUtils.Type.ERROR);
            }
        }
        MethodBeat.o(374);
    }

    /**
     * Returns true for an empty array, which is why the caller checks the length first.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
