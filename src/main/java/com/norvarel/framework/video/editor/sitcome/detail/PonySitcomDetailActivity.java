/*
 * Hosts one short-video fragment for the sitcom detail screen, opened through the route on the
 * class. initWidgets reuses a fragment already in the container or builds a new one from the
 * launching intent's extras, then adds and shows it at once. Each resume asks the bubble service
 * to show its task dialog.
 */
package com.norvarel.framework.video.editor.sitcome.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.video.editor.R;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.ponycamera.commonbusiness.video.fragment.BaseShortVideoFragment;

@Route("ponny://com.norvarel.ponycamera/PonySitcomDetailActivity")
public class PonySitcomDetailActivity extends BaseActivity {

    private BaseShortVideoFragment fragment;

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder()
                .setFullScreen(false)
                .setCancelable(false)
                .build();
    }

    @Override
    public int getLayoutView() {
        return R.layout.pony_activity_sitcom_video_detail;
    }

    @Override
    public void initWidgets() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After recreation the fragment manager restores the fragment into fl_container, so
        // looking it up first keeps a second copy from being stacked on top.
        fragment = (BaseShortVideoFragment) fm.findFragmentById(R.id.fl_container);
        if (fragment == null) {
            Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
            fragment = PonySitcomVideoFragment.newInstance(bundle);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_container, fragment);
        }
        // The commit runs synchronously, so the fragment is attached before initWidgets returns,
        // and it does not throw if state was already saved.
        transaction.show(fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the dialog request
        // repeats each time.
        PonyBubbleService service = ServiceManager.get(PonyBubbleService.class);
        service.showTaskDialog();
    }
}
