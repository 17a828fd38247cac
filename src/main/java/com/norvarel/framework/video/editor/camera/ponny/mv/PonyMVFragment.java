package com.norvarel.framework.video.editor.camera.ponny.mv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.PonyAlbumMusicListFragment;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.platform.album.ui.SelectImageActivity;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;

/**
 * Routed page that shows the album music list in MV mode and sends a chosen track on to image or
 * video selection.
 */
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
        FragmentManager fragmentManager = getChildFragmentManager();
        // Reuse the list that the child FragmentManager restored after recreation, so a second
        // copy is not added to the container.
        musicListFragment = (PonyAlbumMusicListFragment) fragmentManager.findFragmentById(R.id.frag_container);
        if (musicListFragment == null) {
            musicListFragment = new PonyAlbumMusicListFragment();
            fragmentManager.beginTransaction().replace(R.id.frag_container, musicListFragment).commit();
        }
        // Arguments are set on every call, including on a reused list fragment.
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
                    SelectImageActivity.selectSourceFromMvMusic(getActivity(), (int) music.getDuration(), JSONUtils.toJson(music), null, null);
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
