/*
 * Binds album music items into rows that show the track name, its duration and a clip range the
 * user drags on an AlbumMusicClipView. convert fills a fresh row, while updateProgress,
 * updateEditState and updatePlayState locate an already bound row by the model's index in the data
 * list and change its views in place, skipping any view that getViewByPosition does not return.
 * Dragging the range writes clipStart and clipEnd back into the model and forwards the event to
 * the editCallback held by BaseMusicAdapter. Switching to the stop icon is delayed 500 ms by a
 * Runnable kept in the play ImageView's tag, and every icon change cancels that Runnable first.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.music.widgets.AlbumMusicClipView;

import java.util.List;

public class AlbumMusicAdapter extends BaseMusicAdapter {


    public AlbumMusicAdapter(@Nullable List<PonyAlbumMusicModel> data) {
        super(R.layout.pony_item_album_music_list, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final PonyAlbumMusicModel musicModel) {
        // A clip end of zero or less counts as unset and becomes the full duration, so a new item
        // starts with its range covering the whole track; binding therefore mutates the model.
        if (musicModel.getClipEnd() <= 0) {
            musicModel.setClipEnd((int) musicModel.getDuration());
        }
        Log.d(TAG, "convert: " + musicModel.getDuration());

        helper.setText(R.id.tv_name, musicModel.getName())
                .setText(R.id.tv_duration, formatTime(musicModel.getDuration()))
                .setText(R.id.tv_start, formatTime(musicModel.getClipStart()))
                .setText(R.id.tv_end, formatTime(musicModel.getClipEnd()));

        // The pending stop-icon Runnable is cancelled before the icon is set, because a recycled
        // row could otherwise still get the stop icon 500 ms after being bound to a model that is
        // not playing.
        Drawable drawable = mContext.getResources().getDrawable(musicModel.isPlaying() ? R.mipmap.munity_template_stop : R.mipmap.munity_template_play);
        cancelStopIcon((ImageView) helper.getView(R.id.iv_play));
        helper.setImageDrawable(R.id.iv_play, drawable);

        AlbumMusicClipView clipMusicView = helper.getView(R.id.view_music_clip);
        clipMusicView.setMusic(musicModel);
        clipMusicView.setEditCallback(new AlbumMusicClipView.EditCallback() {
            @Override
            public void onStopTrackingTouch(AlbumMusicClipView clipMusicView) {
            }

            @Override
            public void onRangeChange(AlbumMusicClipView clipMusicView, boolean fromUser, float minPercent, float maxPercent) {
                // Percentages are turned into milliseconds of the track, e.g. duration 200000,
                // minPercent 0.25 and maxPercent 0.75 give clipStart 50000 and clipEnd 150000,
                // shown as 00:50 and 02:30.
                musicModel.setClipStart((int) (musicModel.getDuration() * minPercent));
                musicModel.setClipEnd((int) (musicModel.getDuration() * maxPercent));
                helper.setText(R.id.tv_start, formatTime(musicModel.getClipStart()))
                        .setText(R.id.tv_end, formatTime(musicModel.getClipEnd()));

                if (editCallback != null) {
                    editCallback.onRangeChange(clipMusicView, fromUser, minPercent, maxPercent);
                }
            }

            @Override
            public void onProgressChanged(AlbumMusicClipView clipMusicView, float progress) {

            }

            @Override
            public int getCurPosition() {
                // The clip view asks the outer editCallback for the playback position and
                // duration, and gets 0 for both when none has been set.
                return editCallback != null ? editCallback.getCurPosition() : 0;
            }

            @Override
            public int getDuration() {
                return editCallback != null ? editCallback.getDuration() : 0;
            }
        });

        //正处于编辑状态
        helper.setGone(R.id.tv_use, musicModel.isEditing())
                .setGone(R.id.ll_edit, musicModel.isEditing())
                .setGone(R.id.tv_duration, !musicModel.isEditing());
        // Taps on the use label and the play icon are reported through the adapter's child click
        // listener, not handled here.
        helper.addOnClickListener(R.id.tv_use).addOnClickListener(R.id.iv_play);
    }


    //更新进度
    @Override
    public void updateProgress(final PonyAlbumMusicModel musicModel, int current, int duration) {
        // The index is relative to the data list; BaseMusicAdapter.getViewByPosition adds the
        // header count before looking up the row.
        int pos = getData().indexOf(musicModel);
        AlbumMusicClipView clipMusicView = (AlbumMusicClipView) getViewByPosition(pos, R.id.view_music_clip);
        if (clipMusicView != null) {
            clipMusicView.setProgressByPosition(current, duration);
        }
    }

    @Override
    public void updateEditState(PonyAlbumMusicModel musicModel, boolean hideLoading) {
        int pos = getData().indexOf(musicModel);
        View editView = getViewByPosition(pos, R.id.ll_edit);
        View useView = getViewByPosition(pos, R.id.tv_use);
        View durationView = getViewByPosition(pos, R.id.tv_duration);
        AlbumMusicClipView clipMusicView = (AlbumMusicClipView) getViewByPosition(pos, R.id.view_music_clip);
        ImageView playImage = (ImageView) getViewByPosition(pos, R.id.iv_play);
        // hideLoading true shows the edit area and use label and hides the duration, false does
        // the reverse; the clip view is given the model again so its range shows the current clip
        // values.
        if (editView != null && clipMusicView != null) {
            clipMusicView.setMusic(musicModel);
            editView.setVisibility(hideLoading ? View.VISIBLE : View.GONE);
        }

        if (useView != null) {
            useView.setVisibility(hideLoading ? View.VISIBLE : View.GONE);
        }
        if (durationView != null) {
            durationView.setVisibility(hideLoading ? View.GONE : View.VISIBLE);
        }
        // Any edit-state change clears the playing flag, so the icon always ends up as the play
        // icon.
        musicModel.setPlaying(false);
        setPlayIcon(playImage, musicModel.isPlaying());
    }

    //更新播放
    @Override
    public void updatePlayState(PonyAlbumMusicModel musicModel) {
        int pos = getData().indexOf(musicModel);
        final ImageView playImage = (ImageView) getViewByPosition(pos, R.id.iv_play);
        setPlayIcon(playImage, musicModel.isPlaying());
    }

    /**
     * When playing, the stop icon is posted 500 ms later and the Runnable is stored in the view's
     * tag so a later call can cancel it; otherwise the play icon is set at once.
     */
    private void setPlayIcon(ImageView playImage, boolean isPlaying) {
        if (playImage != null) {
            cancelStopIcon(playImage);
            if (isPlaying) {
                // switch to the stop icon after a short delay
                Runnable stopIcon = new Runnable() {
                                          @Override
                                          public void run() {
                                              setStopIcon(playImage);
                                          }
                                      };
                // The tag is stored under the R.id.iv_play resource id, the same key
                // cancelStopIcon reads.
                playImage.setTag(R.id.iv_play, stopIcon);
                playImage.postDelayed(stopIcon,
                        500);
            } else {
                playImage.setImageDrawable(mContext.getResources().getDrawable(isPlaying ? R.mipmap.munity_template_stop : R.mipmap.munity_template_play));
            }
        }
    }

    /**
     * Removes a still pending stop-icon Runnable from the view's queue when the tag holds one;
     * with no tag nothing happens.
     */
    private void cancelStopIcon(ImageView playImage) {
        Object pending = playImage.getTag(R.id.iv_play);
        if (pending instanceof Runnable) {
            playImage.removeCallbacks((Runnable) pending);
        }
    }

    private void setStopIcon(ImageView playImage) {
        playImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.munity_template_stop));
    }
}
