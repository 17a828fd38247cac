/*
 * Activity that hosts PonnyNewCameraFragment. onCreate reads the "from" extra. initWidgets, an
 * override from UgcBaseActivity, adds the fragment to fragment_ll with a "from" argument of
 * "create" or "taskcenter". The screen times its visible periods: onResume stores device uptime
 * and server time in fields from UgcBaseActivity, and onPause reports them as "create_inner" and
 * clears them. The activity is registered on VEditorEventBus from create to destroy. It forwards
 * activity results to the fragment and lets a back press through only while the fragment's preview
 * is not disabled.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.android.innoshortvideo.core.SessionFactory;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.ponny.PonnyNewCameraFragment;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.qkbase.view.activity.UgcBaseActivity;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.norvarel.qukan.utils.statusbar.StatusBarConfig;
import com.norvarel.qukan.veditor.VEditorEventBus;

@Route("ponny://com.norvarel.ponycamera/community_camera_activity")
public class CameraHostActivity extends UgcBaseActivity {


    private static String logTag = VEditorApplication.TAG;
    private PonnyNewCameraFragment cameraFragment;
    private int fromSource;
    private long launchTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        registerEventBus();
    }

    /**
     * A missing intent or extra leaves fromSource at 0, which initWidgets treats as the "create"
     * source.
     */
    private void getIntentData() {
        if (getIntent() != null){
            fromSource = getIntent().getIntExtra("from", 0);
        }
        Log.d(logTag, "getIntentData: CameraHostActivity=" + fromSource);
    }

    @Override
    public int setCurrentPageCmd() {
        return 297717;
    }



    @Override
    public int getLayoutView() {
        return R.layout.munity_activity_community_camera;
    }

    @Override
    public void initWidgets() {
        cameraFragment = new PonnyNewCameraFragment();
        Bundle bundle = new Bundle();
        // 0 maps to "create"; any other value, for example 1, maps to "taskcenter".
        if(fromSource == 0)
            bundle.putString("from","create");
        else
            bundle.putString("from","taskcenter");
        cameraFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_ll, cameraFragment).commit();
    }

    @Override
    public void doBeforeInit() {

    }

    @Override
    public void onBackPressed() {
        // While the fragment reports its preview disabled, back presses are swallowed and the
        // screen stays open.
        if (!cameraFragment.isPreviewDisabled())
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period on two clocks, device uptime and server time, both passed to
        // PageReport on pause.
        cpuResumeTime = SystemClock.elapsedRealtime();
        serverResumeTime = ServerTimeManager.getInstance().getServerTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w(logTag, "InnoAVKitCore.getVersion() is " + SessionFactory.getChannel());
        reportAndReset();
    }

    /**
     * Zeroing both fields after the report means each resume and pause pair is reported once.
     */
    private void reportAndReset() {
        PageReport.reportPageDuration("create_inner", cpuResumeTime, serverResumeTime);
        cpuResumeTime = 0;
        serverResumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        return new StatusBarConfig.StatusBarConfigBuilder().setDarkFont(false).setFitsSystemWindows(false).build();
    }

    /**
     * The isRegistered checks keep a repeated call from registering the activity twice.
     */
    private void registerEventBus() {
        if (!VEditorEventBus.getInstance().isRegistered(this)) {
            VEditorEventBus.getInstance().register(this);
        }
    }

    /**
     * Unregisters only when registered, so a second call does nothing.
     */
    private void unregisterEventBus() {
        if (VEditorEventBus.getInstance().isRegistered(this)) {
            VEditorEventBus.getInstance().unregister(this);
        }
    }

    /**
     * Calls finish only when the activity is not already finishing, so repeated publish notices do
     * not finish it twice.
     */
    public void onPublishFinish() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results started from the activity on to the fragment; the null check covers
        // results arriving before initWidgets created it.
        if (cameraFragment != null) {
            cameraFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
