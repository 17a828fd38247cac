/*
 * Shows a paged music list for one category and lets the user preview and trim a track. A track
 * the user decides to use is handed to a ChooseMusicCallback. Arguments give the category id,
 * whether a category header sits on top, and whether MV mode is on. MV mode picks the MV adapter,
 * the MV list endpoint and a template download ahead of the music. Pages load through HttpUtils2
 * with this fragment as listener, and handleLoadResult replaces the rows on the first page and
 * appends later pages. At most one row is the editingModel at a time, previewed through one shared
 * SimpleMediaPlayer, and the lifecycle methods pause, resume and release that player.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.common.base.BaseFragment;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.music.SimpleMediaPlayer;
import com.norvarel.framework.video.editor.camera.ponny.music.adapter.AlbumMusicAdapter;
import com.norvarel.framework.video.editor.camera.ponny.music.adapter.BaseMusicAdapter;
import com.norvarel.framework.video.editor.camera.ponny.music.adapter.MvMusicAdapter;
import com.norvarel.framework.video.editor.camera.ponny.music.category.PonyMusicCategoryHeader;
import com.norvarel.framework.video.editor.camera.ponny.music.category.model.PonyMusicCategoryModel;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicListModel;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.music.widgets.AlbumMusicClipView;
import com.norvarel.framework.video.editor.camera.ponny.zip.FilterDownLoadManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.DownloadProgressDialog;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐分类列表
 */
public class PonyAlbumMusicListFragment extends BaseFragment implements ResponseListener {
    public static final String TAG = PonyAlbumMusicListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Backing list handed to whichever adapter initView builds; handleLoadResult checks whether it
     * is empty to choose between showing no-more-data and simply ending load-more.
     */
    private List<PonyAlbumMusicModel> musicModels = new ArrayList<>();
    /**
     * Stays empty unless the arguments supply an id; refreshData and loadPage send nothing while
     * it is empty or the literal text null.
     */
    private String categoryId = "";
    private boolean showHeader;
    private ChooseMusicCallback callback;
    private SimpleMediaPlayer mediaPlayer;
    /**
     * The one row currently expanded for preview and clipping, or null; player callbacks compare
     * against it so that events for other rows change nothing.
     */
    private PonyAlbumMusicModel editingModel;
    private BaseMusicAdapter musicAdapter;
    private DownloadProgressDialog progressDialog;
    private BaseRefreshLayout refreshLayout;
    /**
     * Next page number to request: reset to 1 by a refresh and incremented after each non-empty
     * page.
     */
    private int page;
    /**
     * Set by refreshData and cleared by load-more and by every list response; loadPage uses it to
     * restart at page 1.
     */
    private boolean isRefresh;
    private PonyMusicCategoryHeader categoryHeader;

    /**
     * Taken from the arg_is_mv argument; it switches the adapter, header style, background, list
     * endpoint and the download steps taken when a track is used.
     */
    private boolean isMv;

    public PonyAlbumMusicListFragment() {
    }


    public void setChooseCallback(ChooseMusicCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pony_frag_album_category_music_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments here, before the view is built, so categoryId, showHeader and isMv
        // are set by the time view setup and the first request use them.
        readArguments();
    }

    @Override
    protected void initView(View views) {
        PageReport.trackEvent("albumedit", "audio_choose_show");
        refreshLayout = views.findViewById(R.id.refresh_layout);
        // White background in MV mode, near-black otherwise.
        refreshLayout.setBackgroundColor(isMv ? 0xFFFFFFFF : 0xFF090A0B);
        recyclerView = views.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (isMv) {
            musicAdapter = new MvMusicAdapter(musicModels);
        } else {
            musicAdapter = new AlbumMusicAdapter(musicModels);
        }
        musicAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(musicAdapter);
        setupAdapterListeners();
        // Pull-to-refresh goes through refreshData and restarts at page 1; load-more clears
        // isRefresh so loadPage requests the current page counter instead.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                loadPage();
            }
        });
        // First load; it sends nothing when no usable category id came in the arguments.
        refreshData();
    }

    /**
     * Builds the category strip shown above the list, switches it to the MV style when isMv is
     * set, starts its category load, and routes its item clicks to openCategoryList.
     */
    private View createCategoryHeader() {
        categoryHeader = new PonyMusicCategoryHeader(getContext());
        if (isMv) {
            categoryHeader.setMvHeader(true);
            categoryHeader.updateTheme(false);
        }
        categoryHeader.loadCategories();
        bindHeaderCallback();
        return categoryHeader;
    }

    private void bindHeaderCallback() {
        categoryHeader.setCallback(new PonyMusicCategoryHeader.Callback() {
            @Override
            public void onClickItem(PonyMusicCategoryModel model) {
                openCategoryList(model);
            }
        });
    }

    /**
     * Resets the editing row and releases the preview player before leaving; the category id, name
     * and MV flag travel to the next screen as extras.
     */
    private void openCategoryList(PonyMusicCategoryModel model) {
        stopPreview();
        Router.build("ponny://com.norvarel.ponycamera/PonyMusicCategoryListActivity")
                .requestCode(111)
                .with("arg_category_id", model.getId())
                .with("arg_category_name", model.getName())
                .with("arg_is_mv", isMv)
                .go(this);
    }
    private void setupAdapterListeners() {
        // The header is added only when arg_show_header was true; existing headers are removed
        // first so a repeated call does not stack a second one.
        if (showHeader) {
            View header = createCategoryHeader();
            if (header != null) {
                musicAdapter.removeAllHeaderView();
                musicAdapter.addHeaderView(header);
            }
        }
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(adapter, view, position);
            }
        });

        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(adapter, view, position);
            }
        });

        musicAdapter.setEditCallback(new AlbumMusicClipView.EditCallback() {
            @Override
            public int getDuration() {
                return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
            }
            @Override
            public int getCurPosition() {
                return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            }

            @Override
            public void onProgressChanged(AlbumMusicClipView clipView, float progress) {
            }

            @Override
            public void onRangeChange(AlbumMusicClipView clipView,boolean fromUser, float start, float end) {
                // Only range changes not made by the user reach the player, and only while a row
                // is being edited; an IllegalStateException from the player is printed and
                // otherwise ignored.
                if (!fromUser && mediaPlayer != null && editingModel != null) {
                    try {
                        mediaPlayer.setClipRange(start, end);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(AlbumMusicClipView clipView) {
            }
        });

        // During a drag only the shown time moves; the player seeks once, when the drag ends.
        musicAdapter.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 50 of max 100 on a 30000 ms track shows 15000 ms.
                float percent = progress * 1f / seekBar.getMax();
                if (fromUser && editingModel != null) {
                    musicAdapter.updateProgress(editingModel, (int) (percent * editingModel.getDuration()), (int) (editingModel.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (editingModel != null) {
                    // Same mapping as during the drag: progress 25 of max 100 on a 40000 ms track
                    // seeks to 10000 ms.
                    float percent = seekBar.getProgress() * 1.0f / seekBar.getMax();
                    mediaPlayer.seekTo((int) (percent * editingModel.getDuration()));
                }
            }
        });
    }

    final void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks the position against the adapter data before casting the row, so a click whose
        // position falls outside the data is dropped.
        if (adapter != null && adapter.getData() != null && position >= 0 && position < adapter.getData().size()) {
            PonyAlbumMusicModel item = (PonyAlbumMusicModel) adapter.getData().get(position);
            handleChildClick(view, position, item);
        }
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null && adapter.getData() != null && position >= 0 && position < adapter.getData().size()) {
            // Rapid repeat taps are dropped here before the editing row can switch.
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            PonyAlbumMusicModel dataModel = (PonyAlbumMusicModel) adapter.getData().get(position);
            selectEditingItem(position, dataModel);
        }
    }

    /**
     * Dispatches on the id of the tapped child view: the use button reports the pick and starts
     * the choose flow, the play icon toggles playback, and the head area toggles playback on the
     * editing row or selects a different row.
     */
    private void handleChildClick(View view, int position, PonyAlbumMusicModel dataModel) {
        if (view.getId() == R.id.tv_use) {
            PageReport.trackClick("albumedit",
                    "audio_choose_click", JsonParamsBuilder.create().put("type", dataModel.getName()).toStringMap());
            // MV tracks need their template in place before the music; other tracks only need the
            // audio file locally.
            if (isMv) {
                chooseMusic(dataModel);
            } else {
                ensureLocalAndChoose(dataModel);
            }
        } else if (view.getId() == R.id.iv_play) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.togglePlayback();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.view_head) {
            if (dataModel == editingModel) {
                if (mediaPlayer != null) {
                    mediaPlayer.togglePlayback();
                }
            } else {
                PonyAlbumMusicListFragment.this.selectEditingItem(position, dataModel);
            }
        }
    }

    /**
     * MV choose flow: with no template source it only shows an error toast. When the template
     * exists it goes straight to ensureLocalAndChoose; otherwise it downloads the template, then
     * the music if it is not already local, and calls back at the end.
     */
    private void chooseMusic(PonyAlbumMusicModel dataModel) {
        if (TextUtils.isEmpty(dataModel.getTemplateSource())) {// 无模板
            MsgUtils.showToast(getContext(), "下载出错~");
        } else {//有模板
            //下载模版
            boolean isTemplateExist = AlbumHelper.isTemplateExist(dataModel.getTemplateSource());
            // Captured once, before the download starts, and read later by the download callbacks
            // to decide how the progress bar is split.
            boolean isLocalMusicExist = !TextUtils.isEmpty(AlbumHelper.getLocalMusicPath(dataModel));
            if (!isTemplateExist) {
                //模版不存在 则下载模版
                if (progressDialog == null) {
                    // Created on first need and kept in the field, so later downloads reuse the
                    // same dialog.
                    progressDialog = (DownloadProgressDialog) new AddDialog.Builder(getActivity(), 1018).build(); // 下载
                }
                progressDialog.show();
                FilterDownLoadManager.getInstance().downloadVideoFilter(
                        dataModel.getTemplateSource(), "", AlbumHelper.getTemplateDirPath(dataModel.getTemplateSource()), new FilterDownLoadManager.DownloadStatusListener() {
                            @Override
                            public void onDownLoadSuccess(String zipDirPath) {
                                Logger.log(TAG, "onDownLoadSuccess: zipDirPath:" + zipDirPath);
                                // The remaining steps run only while the fragment is marked
                                // visible to the user.
                                if (PonyAlbumMusicListFragment.this.getUserVisibleHint()) {
                                    if (isLocalMusicExist) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        if (callback != null) {
                                            callback.onChoose(dataModel);
                                        }
                                        return;
                                    }
                                    // download music
                                    String filePath = AlbumHelper.buildMusicFilePath(dataModel);
                                    HttpUtils2.download(dataModel.getUrl(), new HttpUtils2.ResponseCallback() {
                                        @Override
                                        public void onResponse(boolean success, int code, String message, File file) {
                                            // A failed music download only closes the dialog; the
                                            // callback is not called.
                                            progressDialog.dismiss();
                                            if (success && code == 0 && file != null) {
                                                dataModel.setLocalPath(file.getAbsolutePath());
                                                if (callback != null) {
                                                    callback.onChoose(dataModel);
                                                }
                                            }
                                        }
                                    }, new HttpUtils2.ProgressListener() {
                                        @Override
                                        public void onProgress(float progress, long total) {
                                            if (progressDialog != null) {
                                                // The music download fills the second half of the
                                                // bar: a reported progress of 0.4 shows 0.7.
                                                progressDialog.setProgress(0.5f + (progress / 2));
                                            }
                                        }
                                    }, new File(filePath));
                                }
                            }

                            @Override
                            public void onDownLoadFail(String zipDirPath) {
                                // A failed template download closes the dialog and shows an error
                                // toast; the music is not fetched.
                                Logger.log(TAG, "onDownLoadFail: zipDirPath:" + zipDirPath);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                MsgUtils.showToast(getContext(), "下载出错~");
                            }

                            @Override
                            public void onDownLoadProgress(String zipDirPath, int progress) {
                                Log.d(TAG, "onDownLoadProgress: zipDirPath:" + zipDirPath + ", progress:" + progress);
                                // When the music is already local the template fills the whole bar
                                // (60 shows 0.6); otherwise it fills only the first half (60 shows
                                // 0.3).
                                progressDialog.setProgress(isLocalMusicExist ? (progress * 1.0f /100) : (progress * 1.0f /200));
                            }
                        });
            } else {
                ensureLocalAndChoose(dataModel);
            }
        }
    }

    /**
     * Calls back once the track's audio is local: at once when localPath is set or AlbumHelper
     * finds the file, otherwise after downloading to the path AlbumHelper builds and storing that
     * file's path on the model. A failed download only closes the dialog and never calls back.
     */
    private void ensureLocalAndChoose(PonyAlbumMusicModel dataModel) {
        if (TextUtils.isEmpty(dataModel.getLocalPath())) {
            if (!TextUtils.isEmpty(AlbumHelper.getLocalMusicPath(dataModel))) {
                if (callback != null) {
                    callback.onChoose(dataModel);
                }
            } else {
                final String filePath = AlbumHelper.buildMusicFilePath(dataModel);
                if (progressDialog == null) {
                    progressDialog = (DownloadProgressDialog) new AddDialog.Builder(getActivity(), 1018).build(); // 下载
                }
                progressDialog.show();
                HttpUtils2.download(dataModel.getUrl(), new HttpUtils2.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, int code, String message, File file) {
                        progressDialog.dismiss();
                        if (success && code == 0 && file != null) {
                            dataModel.setLocalPath(file.getAbsolutePath());
                            if (callback != null) {
                                callback.onChoose(dataModel);
                            }
                        }
                    }
                }, new HttpUtils2.ProgressListener() {
                    @Override
                    public void onProgress(float progress, long total) {
                        if (progressDialog != null) {
                            // Progress goes to the dialog unscaled, since here the music is the
                            // only download.
                            progressDialog.setProgress(progress);
                        }
                    }
                }, new File(filePath));
            }
        } else if (callback != null) {
            callback.onChoose(dataModel);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and drops the reference, and closes a dialog still open from a
        // pending download.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets the editing row and releases the player but keeps the reference, so the next
     * startEditing reuses the same object with a new data source.
     */
    public void stopPreview() {
        resetEditingModel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Collapses the editing row and restores its clip to the full track, start 0 and end equal to
     * its duration, before clearing editingModel.
     */
    private void resetEditingModel() {
        if (editingModel != null) {
            editingModel.setEditing(false);
            editingModel.setPlaying(false);
            editingModel.setClipStart(0);
            editingModel.setClipEnd((int) editingModel.getDuration());
            musicAdapter.updateEditState(editingModel, false);
            editingModel = null;
        }
    }

    private void selectEditingItem(int position, PonyAlbumMusicModel dataModel) {
        // Selecting the row already being edited does nothing; any other row stops the current
        // preview first.
        if (editingModel == null || editingModel != dataModel) {
            stopPreview();
            startEditing(position, dataModel);
        }
    }

    /**
     * Marks the row as editing but not playing until the player reports it is prepared; the data
     * source is the local file when AlbumHelper finds one, else the track URL.
     */
    private void startEditing(int position, final PonyAlbumMusicModel dataModel) {
        dataModel.setEditing(true);
        dataModel.setPlaying(false);
        musicAdapter.updateEditState(dataModel, true);
        editingModel = dataModel;
        if (mediaPlayer == null) {
            mediaPlayer = new SimpleMediaPlayer();
        }
        String filePath = AlbumHelper.getLocalMusicPath(dataModel);

        mediaPlayer.setDataSource(TextUtils.isEmpty(filePath) ? dataModel.getUrl() : filePath);
        mediaPlayer.addListener(new SimpleMediaPlayer.MediaPlayerListener() {
            // The state callbacks below act on editingModel, and only while it is the captured dataModel.
            @Override
            public void onPrepared(long duration) {
                if (dataModel != editingModel) {
                    return;
                }
                dataModel.setEditing(true);
                dataModel.setPlaying(true);
                // The duration the player reports replaces the listed one when the listed value is
                // missing or off by more than one second: with 30000 listed, a report of 30500
                // keeps 30000 but 32000 replaces it.
                if (Math.abs(duration - dataModel.getDuration()) > 1000 || dataModel.getDuration() <= 0) {
                    dataModel.setDuration(duration);
                }
                musicAdapter.updateEditState(dataModel, true);
            }

            @Override
            public void onPause() {
                if (editingModel != null && editingModel == dataModel) {
                    editingModel.setPlaying(false);
                    musicAdapter.updatePlayState(editingModel);
                }
            }

            @Override
            public void onStop() {
                if (editingModel != null && editingModel == dataModel) {
                    editingModel.setPlaying(false);
                    musicAdapter.updatePlayState(editingModel);
                }
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onResume() {
                if (editingModel != null && editingModel == dataModel) {
                    editingModel.setPlaying(true);
                    musicAdapter.updatePlayState(editingModel);
                }
            }

            @Override
            public void onStart() {
                if (editingModel != null && editingModel == dataModel) {
                    editingModel.setPlaying(true);
                    musicAdapter.updatePlayState(editingModel);
                }
            }

            @Override
            public void onSeekLoadComplete(int seekToMs, int duration) {
            }

            @Override
            public void onProgress(int position, int duration) {
                if (dataModel != editingModel) {
                    return;
                }
                SeekBar seekBar = musicAdapter.getSeekBar(dataModel);
                // Playback progress is not pushed while the user holds the seek bar, so it does
                // not fight the drag.
                if (seekBar == null || !seekBar.isPressed()) {
                    musicAdapter.updateProgress(dataModel, position, duration);
                }
            }
        });
    }

    private void refreshData() {
        // Loads from page 1, but only when a usable category id exists.
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.equals("null", categoryId)) {
            isRefresh = true;
            loadPage();
        }
    }

    @Override
    protected void loadData() {
        // Re-reads the arguments; no request is sent from here.
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("arg_category_id", "");
            showHeader = bundle.getBoolean("arg_show_header", false);
            isMv = bundle.getBoolean("arg_is_mv", false);
        }
    }

    public void loadPage() {
        // Requests the current page from the MV or music list endpoint with this fragment as
        // listener; the reply comes back through onResponse.
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.equals("null", categoryId)) {
            if (isRefresh) {
                page = 1;
            }
            ApiRequest2 request2 = ApiRequest2.Builder.get(isMv ? "/mv/list" : "/music/list")
                    .addParam("category_id", categoryId)
                    .addParam("page", String.valueOf(page))
                    .setResponseClass(PonyAlbumMusicListModel.class)
                    .setListener(this)
                    .build();
            HttpUtils2.sendRequest(BaseApplication.getInstance(), request2);
        }
    }


    @Override
    public void onResponse(boolean success, int code, String apiId, String message, Object data) {
        // Replies are matched on the same path strings loadPage sends, so replies for other
        // requests on this listener are ignored.
        if (TextUtils.equals(apiId, "/music/list") || TextUtils.equals(apiId, "/mv/list")) {
            handleLoadResult(success, code, data);
        }
    }

    /**
     * Trace: a refresh sets page 1, and a reply with 20 tracks clears the old rows, appends the 20
     * and moves page to 2, which the next load-more requests. An empty page shows no-more-data
     * when rows already exist and otherwise just ends load-more; a failed request only ends
     * load-more and leaves the page unchanged.
     */
    private void handleLoadResult(boolean success, int code, Object data) {
        // The refresh indicator is stopped only when a refresh is in progress.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.stopRefresh();
        }
        // Cleared on every reply, success or not, so the next load-more keeps the page counter.
        isRefresh = false;
        if (success && code == 0 && data != null) {
            PonyAlbumMusicListModel listModel = (PonyAlbumMusicListModel) data;
            if (listModel != null) {
                List<PonyAlbumMusicModel> musicList = listModel.getMusicList();
                if (musicList != null && !musicList.isEmpty()) {
                    if (page == 1 && musicAdapter.getData() != null && !musicAdapter.getData().isEmpty()) {
                        musicAdapter.getData().clear();
                        musicAdapter.notifyDataSetChanged();
                    }
                    musicAdapter.addData(musicList);
                    page++;
                    refreshLayout.stopLoadMore();
                } else if (!musicModels.isEmpty()) {
                    refreshLayout.showNoMoreData();
                } else {
                    refreshLayout.stopLoadMore();
                }
            }
        } else {
            refreshLayout.stopLoadMore();
        }
    }

    /**
     * Receives the track the user chose to use; outside MV mode it is called only once the track's
     * audio is local.
     */
    public interface ChooseMusicCallback {
        void onChoose(PonyAlbumMusicModel pony_music_model);
    }
}
