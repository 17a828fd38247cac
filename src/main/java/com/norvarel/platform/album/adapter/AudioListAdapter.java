/*
 * Backs the audio picker list with an AudioData array, binding each row to an AudioItem created by
 * the owning AudioListActivity and stored in its item map under a "listId-position" key. Row state
 * comes from the activity: its current audio decides select or deselect, and its playing audio
 * plus the static shared player decide whether a row shows playing, paused or reset. A
 * select-button click returns the chosen audio through setResult and finishes the activity; a
 * cover or title click starts a new track or toggles the one already playing. Small listener
 * classes route player callbacks back into this adapter's static helpers and reset methods.
 */
package com.norvarel.platform.album.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AudioData;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.ui.AudioListActivity;
import com.norvarel.platform.album.widget.RoundCornerButton;
import com.norvarel.qukan.ui.common.MsgUtils;

public class AudioListAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = AudioListAdapter.class.getSimpleName();
    /**
     * Only used as the first number of item-map keys built by buildItemKey.
     */
    private int audioListId;
    private AudioData[] audios;
    private ListView listView;
    private AudioListActivity activity;

    public AudioListAdapter(AudioListActivity activity, int audioListId, AudioData[] audios, ListView listView) {
        this.activity = activity;
        this.audioListId = audioListId;
        // A null array becomes empty so getCount returns 0 rather than failing.
        this.audios = audios == null ? new AudioData[0] : audios;
        // May be null here; getView then takes it from the parent it is given.
        this.listView = listView;
    }

    /**
     * Swaps the data without notifying the list, so callers must call notifyDataSetChanged for
     * rows to redraw. Returns this for chaining.
     */
    public AudioListAdapter setAudios(AudioData[] audios) {
        this.audios = audios;
        return this;
    }

    @Override
    public int getCount() {
        return audios.length;
    }

    @Override
    public Object getItem(int position) {
        return audios[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not audio ids, so they change meaning when the array is replaced.
        return position;
    }

    private String buildItemKey(int position) {
        // For audioListId 3 and position 7 the key is "3-7".
        return String.format("%d-%d", audioListId, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes the parent passed to getView is the ListView itself.
        if (listView == null) {
            listView = (ListView) parent;
        }
        final AudioData item = audios[position];
        AudioListActivity.AudioItem holder;
        // A new row looks up its child views once, gets an AudioItem from the activity, and stores
        // it both in the activity's item map and as the view tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item_layout, null);
            TextView titleView = (TextView) convertView.findViewById(R.id.audio_list_item_title);
            ImageView coverView = (ImageView) convertView.findViewById(R.id.play_audio_btn);
            SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.audio_player_seekbar);
            TextView playedTimeView = (TextView) convertView.findViewById(R.id.played_time);
            TextView remainTimeView = (TextView) convertView.findViewById(R.id.remain_time);
            View timesView = convertView.findViewById(R.id.times);
            RoundCornerButton selectButton = (RoundCornerButton) convertView.findViewById(R.id.check_audio_btn);
            View holderView = convertView.findViewById(R.id.audio_list_item);
            holder = activity.createAudioItem(item, coverView, seekBar, titleView, playedTimeView, remainTimeView, timesView, selectButton, holderView);
            activity.getAudioItemMap().put(buildItemKey(position), holder);
            convertView.setTag(holder);
        } else {
            // A recycled view keeps its holder; setAudio below rebinds it to this position's item.
            holder = (AudioListActivity.AudioItem) convertView.getTag();
        }

        // Title reads "artist - name", e.g. artist "A" and name "B" give "A - B".
        holder.getTitleView().setText(String.format("%s - %s", item.artist, item.name));
        // Each clickable view carries the holder as its tag so onClick can recover the row.
        holder.getTitleView().setTag(holder);
        holder.getTitleView().setOnClickListener(this);

        holder.getCover().setTag(holder);
        holder.getCover().setOnClickListener(this);

        holder.getSelectButton().setTag(holder);
        holder.getSelectButton().setOnClickListener(this);

        // Must come before the checks below, which read the holder's audio.
        holder.setAudio(item);

        // Compared by id: the row matching the activity's current audio calls deselect, every
        // other row calls select.
        if (activity.getCurrentAudio() != null && activity.getCurrentAudio().id.equals(item.id)) {
            holder.deselect();
        } else {
            holder.select();
        }

        AudioData playingAudio = activity.getPlayingAudio();
        // Only the row whose id matches the playing audio mirrors the shared player's state and
        // reconnects to it; the reset listener clears the activity's playing audio when its
        // onComplete fires.
        if (playingAudio != null && playingAudio.id.equals(holder.getAudio().id)) {
            AudioListActivity.AudioPlayer player = AudioListActivity.getAudioPlayer();
            if (AudioListActivity.getAudioPlayer().isPlaying()) {
                holder.play2();
            } else {
                holder.pause2();
            }
            player.reconnect2(holder, PlayingAudioResetListener.create(this));
        } else {
            // Non-playing rows are reset, since a recycled view may have been the playing row
            // earlier.
            holder.reset();
        }

        return convertView;
    }


    /**
     * Called by PlayingAudioResetListener; same effect as resetPlayingAudio.
     */
    final void resetPlayingAudioFromPlayer() {
        AudioListAdapter.this.activity.setPlayingAudio(null);
    }

    @Override
    public void onClick(View view) {
        // Selecting acts only when the row differs from the current audio: it tracks the event,
        // puts id, name and value in the result intent, records the current audio, refreshes rows
        // and finishes. Selecting the current audio again does nothing.
        if (view instanceof RoundCornerButton) {
            AudioListActivity.AudioItem holder = (AudioListActivity.AudioItem) view.getTag();
            AudioData currentData = activity.getCurrentAudio();
            if (currentData == null || !holder.getAudio().id.equals(currentData.id)) {
                AlbumTracker.track(5089, 1, 130, 2, holder.getAudio().id);
                holder.deselect();
                Intent intent = new Intent();
                intent.putExtra("audio_id", holder.getAudio().id);
                intent.putExtra("audio_name", holder.getAudio().name);
                intent.putExtra("audio_value", holder.getAudio().value);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.setCurrentAudio(holder.getAudio());
                notifyDataSetChanged();
                activity.finish();
            }
        }
        // The select button's id matches neither check below, so its clicks end here.
        int viewId = view.getId();
        if (viewId == R.id.play_audio_btn || viewId == R.id.audio_list_item_title) {
            // Playback needs the network; without it a network-error toast is shown and nothing
            // changes.
            if (!activity.isNetworkAvailable()) {
                MsgUtils.showToast(activity, "网路异常");
                return;
            }
            AudioListActivity.AudioItem holder = (AudioListActivity.AudioItem) view.getTag();
            AudioListActivity.AudioItem playingAudioItem = activity.getPlayingAudioItem();
            AudioData audio = activity.getPlayingAudio();
            // No track playing, or a different one: stop the old row, mark this one playing, and
            // start the shared player with a progress listener for this row and a completion
            // listener that clears the playing audio.
            if (audio == null || (audio != null && !audio.id.equals(holder.getAudio().id))) {

                if (playingAudioItem != null) {
                    playingAudioItem.stop2();
                }
                activity.setPlayingAudio(holder.getAudio());
                holder.play2();
                final AudioListActivity.CompletionListener createStopListener = AudioStopListener.create(this);
                AudioListActivity.getAudioPlayer().play3(holder, AudioItemProgressListener.create(holder), createStopListener);
                return;
            }
            // The clicked audio is already the playing one: toggle pause/resume
            AudioListActivity.getAudioPlayer().togglePlayback(AudioPlayStateListener.create(playingAudioItem), null);
        }
    }

    /**
     * Called by AudioItemProgressListener for each progress report of one row.
     */
    static void updateProgress(AudioListActivity.AudioItem audioItem, boolean playing, int played, int duration) {
        audioItem.updateProgress(playing, played, duration);
    }

    /**
     * Called by AudioStopListener on completion, so no row matches the playing audio on the next
     * bind.
     */
    final void resetPlayingAudio() {
        AudioListAdapter.this.activity.setPlayingAudio(null);
    }

    /**
     * A null row, when nothing was playing, is ignored; otherwise playing resumes the row and not
     * playing pauses it.
     */
    static void setPlaying(AudioListActivity.AudioItem audioItem, boolean playing) {
        if (audioItem != null) {
            Log.d(TAG, "toggle: " + (playing ? "播放中" : "暂停中"));
            if (playing) {
                audioItem.resume2();
            } else {
                audioItem.pause2();
            }
        }
    }
}
