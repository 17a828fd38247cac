/*
 * Shows the music of one category on its own screen. doBeforeInit reads the category id, the
 * category name and the MV flag from the intent. Those values set the title, the light or dark
 * colours and the arguments of a PonyAlbumMusicListFragment placed in the container. When the
 * fragment reports a chosen track, the preview stops, and the track either opens the
 * image-selection route (MV mode) or goes back to the caller as the activity result. The MV flag
 * is read once and decides the status bar, background, back icon and title colours, and which
 * branch a choice takes.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;

/**
 * Registered with the router under this URI, so other screens open it by route and pass the ARG_
 * extras below.
 */
@Route("ponny://com.norvarel.ponycamera/PonyMusicCategoryListActivity")
public class PonyMusicCategoryListActivity extends BaseActivity {


    /**
     * Intent extra keys. The id and MV keys are also reused as fragment argument keys, so the
     * fragment must read these same strings.
     */
    public static final String ARG_CATEGORY_ID = "arg_category_id";
    public static final String ARG_CATEGORY_NAME = "arg_category_name";
    public static final String ARG_IS_MV = "arg_is_mv";

    private PonyAlbumMusicListFragment musicListFragment;
    private String categoryId;
    private String categoryName;
    private boolean isMv;
    private TextView titleView;
    private ImageView backButton;

    @Override
    public int getLayoutView() {
        return R.layout.pony_activity_music_category_list;
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        // In MV mode the status bar is cancelable with a white theme, otherwise not cancelable
        // with a black one. It reads isMv, so it follows the intent only after doBeforeInit has
        // set the flag.
        return new RequestOptions.Builder().setCancelable(isMv).setTheme(isMv?Color.WHITE:Color.BLACK).build();
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        // With no intent the fields keep null and false, giving the layout's title, the dark theme
        // and the non-MV result path.
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra(ARG_CATEGORY_ID);
            categoryName = getIntent().getStringExtra(ARG_CATEGORY_NAME);
            isMv = getIntent().getBooleanExtra(ARG_IS_MV, false);
        }
    }

    @Override
    public void initWidgets() {
        backButton=(ImageView) findViewById(R.id.back_iv);
        backButton.setOnClickListener(this::onBackClick);
        titleView=(TextView) findViewById(R.id.tv_title);
        // A null or empty name leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(categoryName)) {
            titleView.setText(categoryName);
        }
        // Has to come after both findViewById calls, because it recolours backButton and
        // titleView.
        applyThemeColors();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After the activity is recreated, the container may already hold a fragment. It is
        // removed in the same transaction that adds a fresh one, so only one list is shown and it
        // carries the current arguments.
        musicListFragment = (PonyAlbumMusicListFragment) fm.findFragmentById(R.id.container);
        if (musicListFragment != null && musicListFragment.isAdded()) {
            transaction.remove(musicListFragment);
        }
        musicListFragment = new PonyAlbumMusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CATEGORY_ID, categoryId);
        bundle.putBoolean("arg_show_header", false);
        bundle.putBoolean(ARG_IS_MV, isMv);
        musicListFragment.setArguments(bundle);
        transaction.add(R.id.container, musicListFragment).commit();
    }

    final void onBackClick(View view) {
        finish();
    }

    private void applyThemeColors() {
        Intent intent=getIntent();
        if (intent!=null) {
            // MV gets a white background with a dark back icon and title. Otherwise the background
            // is near-black, and the icon and title keep their layout colours.
            findViewById(R.id.root_view).setBackgroundColor(isMv?0xFFFFFFFF:0xFF090A0B);
            if (isMv) {
                backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_navbar_black_v2));
                titleView.setTextColor(0xFF333333);
            }
        }
    }

    @Override
    public void doAfterInit() {

    }

    @Override
    public void setListener() {
        // Reads musicListFragment, which initWidgets assigns, so this must run after initWidgets
        // or it throws a NullPointerException.
        musicListFragment.setChooseCallback(new PonyAlbumMusicListFragment.ChooseMusicCallback() {
            @Override
            public void onChoose(PonyAlbumMusicModel musicModel) {
                // The preview is stopped before the screen either navigates away or finishes.
                musicListFragment.stopPreview();

                if (isMv) {//MV选择原音
                    // In both branches a null track or one without a local path is ignored, and
                    // the screen stays open.
                    if (musicModel != null && !TextUtils.isEmpty(musicModel.getLocalPath())) {
                        // The selection screen (SelectImageActivity, not in this build) is reached by its
                        // route, with the extras its selectSourceFromMvMusic puts.
                        Topic topic = new Topic();
                        topic.count = 4;
                        // This branch does not finish the activity. CLEAR_TOP|SINGLE_TOP bring an
                        // existing instance of the target forward and drop the activities above
                        // it. The track and a topic with count 4 travel as JSON strings, and the
                        // duration is cast to int.
                        Router.build("ponny://com.norvarel.ponycamera/SelectImageActivity").with("selected_image_source_id", 0).with("selected_tab_id", 2)
                                .with("field_type", 2).with("field_duraion", (int) musicModel.getDuration()).with("left_image_size", 20)
                                .with("selected_topic", JSONUtils.toJSON(topic)).with("choose_music", JSONUtils.toJSON(musicModel))
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).go(PonyMusicCategoryListActivity.this);
                    }
                } else {
                    if (musicModel == null || TextUtils.isEmpty(musicModel.getLocalPath())) {
                        return;
                    }
                    // Non-MV mode hands the track back to the caller under the "music" extra with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("music", musicModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
