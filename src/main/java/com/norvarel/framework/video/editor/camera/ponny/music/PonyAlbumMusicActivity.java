/*
 * A screen for picking a music track, hosting the music list fragment. It finishes with RESULT_OK
 * and a "music" extra once a track with a local file path is chosen. That track can come straight
 * from the list or from a result returned under request code 111. Tracks without a local path
 * leave the screen open.
 */
package com.norvarel.framework.video.editor.camera.ponny.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.PonyAlbumMusicListFragment;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;

@Route("ponny://com.norvarel.ponycamera/PonyAlbumMusicActivity")
public class PonyAlbumMusicActivity extends BaseActivity {

	public static final String TAG = PonyAlbumMusicActivity.class.getSimpleName();

	private PonyAlbumMusicListFragment listFragment;

	@Override
	public int getLayoutView() {
		return R.layout.pony_activity_music_list;
	}

	@Override
	public RequestOptions getStatusBarConfig() {
		return new RequestOptions.Builder().setCancelable(false).setTheme(Color.BLACK).build();
	}

	@Override
	public void initWidgets() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Reuses a fragment already in the container, for example after recreation, so a second
		// copy is not added.
		listFragment = (PonyAlbumMusicListFragment) fragmentManager.findFragmentById(R.id.frag_container);
		if (listFragment == null){
			listFragment = new PonyAlbumMusicListFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.frag_container, listFragment)
					.commit();
		}
		// Arguments and the choose callback are set on every initWidgets call, so a reused
		// fragment also reports back to this instance.
		Bundle bundle = new Bundle();
		bundle.putString("arg_category_id", "0");
		bundle.putBoolean("arg_show_header", true);
		listFragment.setArguments(bundle);
		listFragment.setChooseCallback(new PonyAlbumMusicListFragment.ChooseMusicCallback() {
			@Override
			public void onChoose(PonyAlbumMusicModel music) {
				if(music != null && !TextUtils.isEmpty(music.getLocalPath())){
					setResult(RESULT_OK, buildResultIntent(music));
					finish();
				}
			}
		});
	}

	@Override
	public void setListener() {
		findViewById(R.id.back_iv).setOnClickListener(v -> onBackClick(v));
	}

	@Override
	public void doAfterInit() {

	}

	private void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			if(requestCode == 111){
				PonyAlbumMusicModel music = (PonyAlbumMusicModel) data.getSerializableExtra("music");
				if(music != null && !TextUtils.isEmpty(music.getLocalPath())){
					// Forwards the received intent unchanged as this screen's result, so its
					// "music" extra reaches the caller.
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}

	private Intent buildResultIntent(PonyAlbumMusicModel music){
		Intent resultIntent = new Intent();
		resultIntent.putExtra("music", music);
		return resultIntent;
	}
}
