/*
 * Asks for storage, camera and microphone permissions in a short-lived activity and reports
 * success through EventBus. onCreate collects only the permissions not yet granted. If any are
 * missing, it requests them and registers with EventBus; otherwise it finishes at once. The
 * system's answer arrives in onRequestPermissionsResult, which, for request code 9999, posts a
 * LegacyStub when everything is granted or shows an error toast otherwise, and then finishes.
 * Callers choose the code through the "requestCode" intent extra, and only 9999 leads to the
 * event.
 */
package com.norvarel.ponycamera.commonbusiness.utils.permiss;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.utils.legacy.LegacyStub;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Permissions are checked and requested in this order, and any that are already granted are
     * left out of the request.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(1323);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_permission);
        // The code defaults to -1 when the extra is missing, and then no LegacyStub is posted on
        // either path.
        int requestCode = getIntent().getIntExtra("requestCode", -1);
        List<String> needRequestPermissions = new ArrayList<>();
        // Example: if camera and microphone are already granted, the list holds only the two
        // storage permissions, and only those are requested.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(permission);
            }
        }

        if (!needRequestPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), requestCode);
            EventBus.getDefault().register(this);
            MethodBeat.o(1323);
            return;
        } else {
            // Holding every permission already counts as success for code 9999, so the event is
            // posted without any dialog being shown.
            if (requestCode == 9999) {
                EventBus.getDefault().post(new LegacyStub());
            }
            finish();
            MethodBeat.o(1323);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        MethodBeat.i(1324);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PermissionActivityqbjae", "onRequestPermissionsResult: " + grantResults.length);
        if (requestCode == 9999) {
            // The platform sends an empty grantResults when the request is interrupted, and that
            // case falls to the error toast rather than the event.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                LegacyStub event = new LegacyStub();
                EventBus.getDefault().post(event);
            } else {
                MsgUtils.showToast(this, "访问视频权限被拒绝！", MsgUtils.Type.ERROR);
            }
        }
        finish();
        MethodBeat.o(1324);
    }

    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LegacyStub event) {
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(1325);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MethodBeat.o(1325);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }

}
