/*
 * Shared base for the music list adapters: it holds the edit callback and seek bar listener that
 * subclasses attach to their rows, declares update hooks that do nothing unless overridden, and
 * provides time formatting and lookup of row views by data position.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.music.widgets.AlbumMusicClipView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class BaseMusicAdapter extends BaseQuickAdapter<PonyAlbumMusicModel, BaseViewHolder> {
    /**
     * Stays null until setEditCallback is called, so subclasses check it before each use.
     */
    protected AlbumMusicClipView.EditCallback editCallback;
    protected SeekBar.OnSeekBarChangeListener seekBarListener;

    public BaseMusicAdapter(int layoutResId, @Nullable List<PonyAlbumMusicModel> data) {
        super(layoutResId, data);
    }

    public void setEditCallback(AlbumMusicClipView.EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PonyAlbumMusicModel item) {

    }


    //更新进度
    public void updateProgress(final PonyAlbumMusicModel musicModel, int current, int duration) {

    }

    /**
     * Does nothing by default; subclasses override it to toggle a bound row between edit and plain
     * display.
     */
    public void updateEditState(PonyAlbumMusicModel musicModel, boolean hideLoading) {

    }

    //更新播放
    public void updatePlayState(PonyAlbumMusicModel musicModel) {

    }

    /**
     * Returns null by default, so callers must handle a missing seek bar.
     */
    public SeekBar getSeekBar(PonyAlbumMusicModel model) {
        return null;
    }
    /**
     * Formats milliseconds as minutes and seconds in UTC so no time-zone offset is added, e.g.
     * 65000 gives 01:05; minutes wrap after 59, so 3600000 gives 00:00.
     */
    protected String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }


    // position is relative to the data list, so header views are skipped
    @Nullable
    @Override
    public View getViewByPosition(int position, int viewId) {
        // For example, with one header view, data position 0 is adapter position 1.
        return super.getViewByPosition(getHeaderLayoutCount() + position, viewId);
    }
}
