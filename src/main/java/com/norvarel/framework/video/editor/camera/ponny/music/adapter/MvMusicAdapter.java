/*
 * Binds MV music rows that track playback with a SeekBar instead of a clip range. The model's
 * playing flag picks both the icon and whether the edit area or the duration label is shown.
 * Updates find a bound row by the model's index in the data list; updateProgress moves the seek
 * bar unless the user is pressing it and writes the elapsed time into the start label.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;

import java.util.List;

public class MvMusicAdapter extends BaseMusicAdapter {
    public MvMusicAdapter(@Nullable List<PonyAlbumMusicModel> data) {
        super(R.layout.pony_item_mv_music_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PonyAlbumMusicModel musicModel) {
        Log.d(TAG, "convert: " + musicModel.getDuration());

        // The start label first shows 00:00 and the end label the full length; updateProgress
        // later overwrites the start label with the current position.
        helper.setText(R.id.tv_name, musicModel.getName())
                .setText(R.id.tv_duration, formatTime(musicModel.getDuration()))
                .setText(R.id.tv_start, formatTime(0))
                .setText(R.id.tv_end, formatTime(musicModel.getDuration()));

        setPlayIcon(helper.getView(R.id.iv_play), musicModel.isPlaying());
        SeekBar seekBar = helper.getView(R.id.seek_bar);
        // The one listener set on the base adapter is attached to every bound row's bar; with none
        // set, a recycled bar keeps the listener it already had.
        if (seekBarListener != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
        }

        // The edit area is visible only while playing, and the duration label only while not
        // playing.
        helper.setGone(R.id.ll_edit, musicModel.isPlaying())
                .setGone(R.id.tv_duration, !musicModel.isPlaying());
        helper.addOnClickListener(R.id.tv_use).addOnClickListener(R.id.iv_play).addOnClickListener(R.id.view_head);
    }


    @Override
    public void updateEditState(PonyAlbumMusicModel musicModel, boolean hideLoading) {

        int pos = getData().indexOf(musicModel);
        // Visibility uses the playing flag read before it is cleared below, so a row playing at
        // call time shows its edit area while its icon resets to play and its bar to 0;
        // hideLoading is not read here.
        boolean isPlaying = musicModel.isPlaying();
        View editView = getViewByPosition(pos, R.id.ll_edit);
        View durationView = getViewByPosition(pos, R.id.tv_duration);
        ImageView playImage = (ImageView) getViewByPosition(pos, R.id.iv_play);
        if (editView != null) {
            editView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }

        if (durationView != null) {
            durationView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        }
        musicModel.setPlaying(false);
        setPlayIcon(playImage, musicModel.isPlaying());
        SeekBar seekBar = getSeekBar(musicModel);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        getViewByPosition(pos, R.id.view_head);
        musicModel.isEditing();
    }

    //更新播放
    @Override
    public void updatePlayState(PonyAlbumMusicModel musicModel) {
        int pos = getData().indexOf(musicModel);
        final ImageView playImage = (ImageView) getViewByPosition(pos, R.id.iv_play);
        setPlayIcon(playImage, musicModel.isPlaying());
    }

    /**
     * Pause icon while playing, play icon otherwise.
     */
    private void setPlayIcon(ImageView playImage, boolean isPlaying) {
        if (playImage != null) {
            if (isPlaying) {
                playImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.common_ic_red_music_pause));
            } else {
                playImage.setImageDrawable(mContext.getResources().getDrawable(isPlaying ? R.mipmap.common_ic_red_music_pause : R.mipmap.common_ic_red_music_play));
            }
        }
    }


    @Override
    public SeekBar getSeekBar(PonyAlbumMusicModel musicModel) {
        // Returns null when the row for this model is not currently bound.
        int pos = getData().indexOf(musicModel);
        return (SeekBar) getViewByPosition(pos, R.id.seek_bar);
    }

    @Override
    public void updateProgress(final PonyAlbumMusicModel musicModel, int current, int duration) {
        int pos = getData().indexOf(musicModel);
        SeekBar seekBar = (SeekBar) getViewByPosition(pos, R.id.seek_bar);
        TextView textView = (TextView) getViewByPosition(pos, R.id.tv_start);
        // leave the bar alone while the user is dragging it
        if (seekBar != null && !seekBar.isPressed()) {
            // Maps elapsed time onto the bar's range, e.g. current 30000, duration 120000 and max
            // 100 give 25; with duration 0 the float quotient is infinite or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0.
            seekBar.setProgress((int) (current * 1.0f / duration * seekBar.getMax()));
        }

        if (textView != null) {
            textView.setText(formatTime(current));
        }

    }

}
