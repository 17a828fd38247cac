/*
 * Backs a ListView of songs in SongListActivity, with one handler for taps on each row's title,
 * play button and pick button. The activity, not the adapter, holds which song is picked and which
 * is playing, and getView reads both on every bind to style the buttons. The adapter is passed to
 * the activity's player as the PlayerListener, so each play, pause, resume or completion refreshes
 * the rows. Picking a song returns it to the caller as JSON and finishes the activity.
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
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AudioData;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.ui.SongListActivity;
import com.norvarel.platform.album.widget.RoundCornerButton;

public class SongListAdapter extends BaseAdapter implements View.OnClickListener, SongListActivity.PlayerListener {

    private static final String TAG = SongListAdapter.class.getSimpleName();
    private SongListActivity activity;
    private AudioData[]      songs;

    public SongListAdapter(SongListActivity activity) {
        this.activity = activity;
        // Starts with an empty array rather than null, so the list shows zero rows until setSongs
        // delivers data.
        this.songs = new AudioData[0];
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.length;
    }

    @Override
    public Object getItem(int index) {
        return songs != null && index < songs.length ? songs[index] : null;
    }

    @Override
    public long getItemId(int id) {
        return songs != null && id < songs.length ? new Long(songs[id].id) : 0;
    }

    public void setSongs(AudioData[] songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(
            int index, 
            View convertView,
            ViewGroup parent) {
        
        AudioData song = songs[index];
        
        SongItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.song_list_item_layout, null);
            
            holder = new SongItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.song_list_item_title);
            // One listener serves all three views. The song a click refers to comes from the
            // view's tag, which is set again on every bind because the view may be reused for
            // another row.
            holder.titleView.setOnClickListener(this);
            
            holder.playButton = (ImageView) convertView.findViewById(R.id.song_list_item_play_btn);
            holder.playButton.setOnClickListener(this);
            
            holder.checkButton = (RoundCornerButton) convertView.findViewById(R.id.song_list_item_check_btn);
            holder.checkButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (SongItemHolder) convertView.getTag();
        }
        
        holder.titleView.setText(String.format("%s - %s", song.artist, song.title));
        holder.titleView.setTag(song);
        
        holder.checkButton.setTag(song);
        AudioData checkedSong = activity.getCheckedSong();
        // A row counts as picked when its song id equals the checked song's id. Picked rows get
        // the checked style with empty text; the others get the unchecked style and the selection
        // label.
        if (checkedSong != null && song != null) {
            if (song.id.equals(checkedSong.id)) {
                holder.checkButton.setCheckedStyle();
                holder.checkButton.setText("");
            } else {
                holder.checkButton.setUncheckedStyle();
                holder.checkButton.setText("选择");
            }
        }

        holder.playButton.setTag(song);
        AudioData playingSong = activity.getPlayingSong();
        if (playingSong != null && song != null) {
            // The stop icon appears only when this song is the current one and the player reports
            // it is playing; a paused current song shows the play icon.
            if (song.id.equals(playingSong.id) && activity.getPlayer().isPlaying()) {
                holder.playButton.setImageResource(R.drawable.music_stop);
            } else {
                holder.playButton.setImageResource(R.drawable.music_play);
            }
        }
        
        return convertView;
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        AudioData song = (AudioData) view.getTag();
        // Picking stores the song in the activity and reports its id. It then returns the song
        // under the extra key "audio" as JSON with RESULT_OK and closes the screen.
        if (viewId == R.id.song_list_item_check_btn) {
            activity.setCheckedSong(song);
            notifyDataSetChanged();

            reportSongId(song.id);

            Intent intent = new Intent();
            intent.putExtra("audio", JSONUtils.toJSON(song));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        if (viewId == R.id.song_list_item_play_btn || viewId == R.id.song_list_item_title) {
            // With no network the tap is dropped without any feedback.
            if (!activity.isNetworkAvailable()) {
                return;
            }
            SongListActivity.MusicPlayer player = activity.getPlayer();
            AudioData playingSong = activity.getPlayingSong();
            Log.d(TAG, "" + player.getState());

            // The same song with a player state other than 0 toggles between pause and resume. A
            // different song, or no current song, starts playback of the tapped one. The adapter
            // passes itself so the player's callbacks reach onPlay and the methods below.
            if (playingSong != null && playingSong.id.equals(song.id) && player.getState() != 0) {
                if (player.isPlaying()) {
                    player.pause(this);
                } else {
                    player.resume(this);
                }
            } else {
                player.play(song, this);
            }
        }
    }

    private void reportSongId(String songId) {
        AlbumTracker.reportWithValue(5089, 1, 130, 2, songId);
    }

    /**
     * Each player callback only refreshes the list; the icons are recomputed from the activity's
     * state in getView.
     */
    @Override
    public void onPlay() {
        Log.d(TAG, "onPlay()");
        notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onStop()");
        notifyDataSetChanged();
    }

    class SongItemHolder {
        TextView            titleView;
        ImageView           playButton;
        RoundCornerButton   checkButton;
    }
}
