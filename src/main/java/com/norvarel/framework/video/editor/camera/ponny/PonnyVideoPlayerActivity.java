/*
 * A routed screen that shows one VideoPlayerFragment in its fragment frame, with a back button
 * that finishes the activity. switchFragment hides the currently visible fragment and adds the
 * target under a tag. If a fragment with that tag already exists, it reuses that one instead of
 * adding the new instance. The chosen fragment is kept in currentFragment, so the next switch
 * knows what to hide.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.player.VideoPlayerFragment;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;

@Route("ponny://com.norvarel.ponycamera/PonnyVideoPlayerActivity")
public class PonnyVideoPlayerActivity extends BaseActivity{
    private final static String TAG= PonnyVideoPlayerActivity.class.getSimpleName();
    private Fragment currentFragment;

    @Override
    public int getLayoutView() {
        return R.layout.ponny_fragment_activity;
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder()
                .setCancelable(false)
                .setTheme(Color.BLACK)
                .build();
    }

    @Override
    public void initWidgets() {
        String tag = "my_video_player";
        // The fixed tag lets a later call find a fragment that is already in the manager, for
        // example one restored after the activity is recreated, instead of adding a second copy.
        switchFragment(new VideoPlayerFragment(),tag);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {

    }

    private void switchFragment(Fragment targetFragment,String tag){
        FragmentManager manager = getSupportFragmentManager();
        targetFragment.setUserVisibleHint(true);
        FragmentTransaction transaction = manager.beginTransaction();
        // Only a fragment that is currently visible is hidden, so the first call, with no
        // currentFragment, skips this step.
        if (currentFragment != null&&currentFragment.isVisible()) {
            currentFragment.setUserVisibleHint(false);
            transaction.hide(currentFragment);
        }
        if (manager.findFragmentByTag(tag) == null) {
            transaction.add(R.id.fragment_frame, targetFragment, tag);
        } else {
            // The passed-in instance is discarded here, and the existing fragment with this tag is
            // shown again, so repeated calls never stack duplicates.
            targetFragment = manager.findFragmentByTag(tag);
            targetFragment.setUserVisibleHint(true);
            transaction.show(targetFragment);
        }
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // change may be lost when the state is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }




}
