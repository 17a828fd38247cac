/*
 * Hosts the MV music list as a child fragment, and opens the image or video selection screen when
 * the user picks a track that has a local file. The chosen music goes with it as JSON, together
 * with fixed selection extras. The only state kept is the reference to the child list fragment.
 * The load and init hooks are left empty.
 */
package com.norvarel.framework.video.editor.camera.ponny.mv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.PonyAlbumMusicListFragment;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;

@Route("ponny://com.norvarel.ponycamera/fragment/PonyMVFragment")
public class PonyMVFragment extends BaseFragment {
    public static final String TAG = PonyMVFragment.class.getSimpleName();
    private PonyAlbumMusicListFragment musicListFragment;

    public PonyMVFragment() {
    }

    @NonNull
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pony_fragment_mv_music_list;
    }

    @Override
    public void initViews() {
        // The child fragment manager keeps the list across re-creation, so an existing fragment in
        // frag_container is reused and a new one is committed only when none is found; this avoids
        // stacking a second list.
        FragmentManager fragmentManager = getChildFragmentManager();
        musicListFragment = (PonyAlbumMusicListFragment) fragmentManager.findFragmentById(R.id.frag_container);
        if (musicListFragment == null) {
            musicListFragment = new PonyAlbumMusicListFragment();
            fragmentManager.beginTransaction().replace(R.id.frag_container, musicListFragment).commit();
        }
        // These three arguments match the ones PonyMvMusicActivity passes, so both hosts set up
        // the list the same way.
        Bundle data = new Bundle();
        data.putString("arg_category_id", "0");
        data.putBoolean("arg_show_header", true);
        data.putBoolean("arg_is_mv", true);
        musicListFragment.setArguments(data);
        musicListFragment.setChooseCallback(new PonyAlbumMusicListFragment.ChooseMusicCallback() {
            @Override
            public void onChoose(PonyAlbumMusicModel music) {
                // Only music that is already available locally can be used for the MV
                if (music != null && !TextUtils.isEmpty(music.getLocalPath())) {
                    // The duration is narrowed to int and the whole music model travels as JSON.
                    // The selection screen (SelectImageActivity, not in this build) is reached by its route,
                    // with the extras its selectSourceFromMvMusic puts.
                    Topic topic = new Topic();
                    topic.count = 4;
                    // CLEAR_TOP with SINGLE_TOP makes Android drop any activities above an
                    // existing selection screen and hand it this intent through onNewIntent,
                    // rather than stacking a new instance.
                    Router.build("ponny://com.norvarel.ponycamera/SelectImageActivity").with("selected_image_source_id", 0).with("selected_tab_id", 2)
                            .with("field_type", 2).with("field_duraion", (int) music.getDuration()).with("left_image_size", 20)
                            .with("selected_topic", JSONUtils.toJSON(topic)).with("choose_music", JSONUtils.toJson(music))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).go(getActivity());
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }
}
