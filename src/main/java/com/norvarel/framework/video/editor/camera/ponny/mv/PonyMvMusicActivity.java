/*
 * Activity version of PonyMVFragment: it hosts the MV music list and, when a track with a local
 * file is picked, stops the list's preview and routes to the image or video selection screen with
 * the track as JSON. The back button only finishes the activity.
 */
package com.norvarel.framework.video.editor.camera.ponny.mv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.PonyAlbumMusicListFragment;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;

@Route("ponny://com.norvarel.ponycamera/PonyMvMusicActivity")
public class PonyMvMusicActivity extends BaseActivity {
    public static final String TAG = PonyMvMusicActivity.class.getSimpleName();
    private PonyAlbumMusicListFragment musicListFragment;

    @Override
    public int getLayoutView() {
        return R.layout.pony_activity_mv_music_list;
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder()
                .setCancelable(true)
                .setTheme(-1)
                .build();
    }

    @Override
    public void initWidgets() {
        // Looking up frag_container first keeps a restored activity from committing a second list
        // fragment on top of the one the manager brought back.
        FragmentManager fragmentManager = getSupportFragmentManager();
        musicListFragment = (PonyAlbumMusicListFragment) fragmentManager.findFragmentById(R.id.frag_container);
        if (musicListFragment == null) {
            musicListFragment = new PonyAlbumMusicListFragment();
            fragmentManager.beginTransaction().replace(R.id.frag_container, musicListFragment).commit();
        }
        Bundle data = new Bundle();
        data.putString("arg_category_id", "0");
        data.putBoolean("arg_show_header", true);
        data.putBoolean("arg_is_mv", true);
        // The list gets the same three arguments that PonyMVFragment sets.
        musicListFragment.setArguments(data);
        musicListFragment.setChooseCallback(new PonyAlbumMusicListFragment.ChooseMusicCallback() {
            @Override
            public void onChoose(PonyAlbumMusicModel music) {
                if (music != null && !TextUtils.isEmpty(music.getLocalPath())) {
                    // The list's preview is stopped before navigating; the fragment host routes
                    // without stopping it.
                    musicListFragment.stopPreview();
                    // The selection screen (SelectImageActivity, not in this build) is reached by its route,
                    // with the extras its selectSourceFromMvMusic puts.
                    Topic topic = new Topic();
                    topic.count = 4;
                    // The extras match the fragment host: a topic with count 4, the duration
                    // narrowed to int under the field_duraion key, and the whole music model as
                    // JSON. CLEAR_TOP with SINGLE_TOP reuses an existing selection screen instead
                    // of stacking another.
                    Router.build("ponny://com.norvarel.ponycamera/SelectImageActivity").with("selected_image_source_id", 0).with("selected_tab_id", 2)
                            .with("field_type", 2).with("field_duraion", (int) music.getDuration()).with("left_image_size", 20)
                            .with("selected_topic", JSONUtils.toJSON(topic)).with("choose_music", JSONUtils.toJson(music))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).go(PonyMvMusicActivity.this);
                }
            }
        });
    }

    @Override
    public void setListener() {
        // A method reference to onBackClick, which only finishes the activity.
        findViewById(R.id.back_iv).setOnClickListener(this::onBackClick);
    }

    @Override
    public void doAfterInit() {

    }

    final void onBackClick(View view) {
        finish();
    }
}
