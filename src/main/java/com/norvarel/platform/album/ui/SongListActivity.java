/*
 * Shows songs grouped by tag in a tabbed pager and plays a chosen song in a player bar inside the
 * same screen. The tag request comes first. Its arrival rebinds the pager and loads songs for the
 * first tag, and each later page selection loads songs for that page's tag, either from the
 * network or from an in-memory cache. Fragments and song arrays are cached in maps that share the
 * same integer key. The inner MusicPlayer is created lazily by getPlayer and drives a MediaPlayer
 * through a small state number, while a background thread posts progress ticks to a Handler that
 * updates the seek bar and time labels; onStop pauses playback and onStart resumes it.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.SongListPagerAdapter;
import com.norvarel.platform.album.model.AudioData;
import com.norvarel.platform.album.model.AudioListModel;
import com.norvarel.platform.album.model.AlbumTag;
import com.norvarel.platform.album.model.TagListModel;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.request.AlbumRequestCallback;
import com.norvarel.platform.album.request.ApiResponse;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.utils.StatusBarUtils2;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SongListActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = SongListActivity.class.getSimpleName();
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SongListPagerAdapter pagerAdapter;
    /**
     * Fragments per key, created on first request by getSongListFragment and reused afterwards;
     * null until the first request.
     */
    private Map<Integer, SongListFragment> fragmentCache;
    /**
     * Tags from the last successful tag response; null until it arrives, which onPageSelected
     * checks before indexing.
     */
    private AlbumTag[] tags;
    /**
     * Songs per key as filled by setSongList; fetchSongs treats a missing or empty entry as not
     * loaded.
     */
    private Map<Integer, AudioData[]> songListCache;
    /**
     * Song the user selected, seeded from the "audio" intent extra and exposed through
     * getCheckedSong and setCheckedSong.
     */
    private AudioData checkedSong;
    private MusicPlayer player;
    /**
     * Elapsed realtime of the last onResume. onStop turns it into a duration and resets it to 0,
     * so a second onStop without a resume reports nothing.
     */
    private long resumeTimeMillis = 0;
    /**
     * Set by onStop only when it paused a playing song, so onStart resumes just that case and not
     * a song the user had paused.
     */
    private boolean resumePlayback = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_list_activity);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime is used so that a wall-clock change cannot distort the duration measured
        // in onStop.
        resumeTimeMillis = SystemClock.elapsedRealtime();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "audio" extra carries a JSON-encoded AudioData; an absent or empty string leaves
            // checkedSong null.
            String song = intent.getStringExtra("audio");
            if (song != null && !"".equals(song)) {
                checkedSong = JSONUtils.fromJson(song, AudioData.class);
            }
        }
        StatusBarUtils2.init(this);
        // back to home button
        findViewById(R.id.song_list_back_to_home_btn).setOnClickListener(this);
        // Tabs are wired before fetchTags so the tag callback finds an already configured pager to
        // rebind.
        setupTabs();
        fetchTags();
    }

    private void setupTabs() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.song_list_tabs);
        viewPager = (ViewPager) findViewById(R.id.song_list_pager);
        pagerAdapter = new SongListPagerAdapter(SongListActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip reads its tabs from the pager, so it is attached only after the adapter is
        // set.
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        tabStrip.setTabsGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // applyDimension scales sp by the display's scaled density; with a factor of 2, 15sp
        // becomes 30 pixels, truncated by the int cast.
        int textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics);
        tabStrip.setTextSize(textSize);
        tabStrip.setTextColorResource(R.color.color_sub_pager_tab_text);
        tabStrip.setSelectedTextColorResource(R.color.color_sub_pager_tab_selected_text);
        tabStrip.setIndicatorColorResource(R.color.color_sub_pager_indicator);
        int indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
        tabStrip.setIndicatorHeight(indicatorHeight);
        int indicatorWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        tabStrip.setIndicatorWidth(indicatorWidth);
        // A fully transparent ARGB color hides the dividers between tabs.
        tabStrip.setDividerColor(0x00000000);
        tabStrip.setUnderlineColorResource(R.color.color_pager_underline);
        int underlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
        tabStrip.setUnderlineHeight(underlineHeight);
        tabStrip.setTabsBackground(null, 0);
        tabStrip.setTabTextStyle(null, 0);
        int horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        int topPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        int bottomPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        tabStrip.setTabsPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        int paddingLeftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
        tabStrip.setPaddingLeftRight(paddingLeftRight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the cached fragments and song arrays lets them be collected, and releasing the
        // player frees its MediaPlayer.
        if (fragmentCache != null && fragmentCache.size() > 0) {
            fragmentCache.clear();
        }
        if (songListCache != null && songListCache.size() > 0) {
            songListCache.clear();
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.song_list_back_to_home_btn) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a null tags array before the tag response and against a position past the
        // loaded tags; the tag's id, not the position, is passed on.
        if (tags != null && position < tags.length) {
            fetchSongs(tags[position].id);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public AlbumTag[] getTags() {
        return this.tags;
    }

    /**
     * Returns the same fragment for a key on every call, creating and caching it the first time;
     * the map itself is also created lazily.
     */
    public SongListFragment getSongListFragment(int tabIndex) {
        SongListFragment songListFragment = null;
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        if (fragmentCache.containsKey(tabIndex)) {
            songListFragment = fragmentCache.get(tabIndex);
        } else {
            songListFragment = new SongListFragment();
            fragmentCache.put(tabIndex, songListFragment);
        }
        return songListFragment;
    }

    /**
     * A null array is ignored, so an earlier cached list for the key stays in place.
     */
    public void setSongList(int tabIndex, AudioData[] songs) {
        if (songListCache == null) {
            songListCache = new HashMap<>();
        }
        if (songs != null) {
            songListCache.put(tabIndex, songs);
        }
    }

    public void setCheckedSong(AudioData song) {
        this.checkedSong = song;
    }

    public AudioData getCheckedSong() {
        return checkedSong;
    }

    public void fetchTags() {
        AlbumRequest.getAllTags(this, new SongListActivity.FetchTagsCallback());
    }

    /**
     * Requests from the network when the key has no cached list or only an empty one, so an empty
     * result is asked for again on the next selection. Otherwise the cached array goes straight to
     * the fragment and the view is tracked, matching what FetchSongsCallback does after a
     * download.
     */
    public void fetchSongs(int tabIndex) {
        if (songListCache == null || !songListCache.containsKey(tabIndex) || songListCache.get(tabIndex).length <= 0) {
            AlbumRequest.getAudios(this, tabIndex,
                    999, 0, new SongListActivity.FetchSongsCallback(tabIndex));
        } else {
            SongListFragment fragment = getSongListFragment(tabIndex);
            if (fragment != null) {
                fragment.setSongs(songListCache.get(tabIndex));
                trackSongListView(tabIndex);
            }
        }
    }

    private void trackSongListView(int tabIndex) {
        AlbumTracker.track(5089, 6, 133, tabIndex);
    }

    /**
     * Asks the adapter of every fragment created so far to redraw; the player calls this when a
     * state change has no PlayerListener to report to.
     */
    public void notifyAllFragments() {
        if (fragmentCache != null) {
            for (Integer tabIndex : fragmentCache.keySet()) {
                SongListFragment fragment = fragmentCache.get(tabIndex);
                if (fragment != null) {
                    fragment.notifyDataChanged();
                }
            }
        }
    }

    /**
     * Builds the player on first call from views in the activity layout and returns the same
     * instance afterwards. Because onStop calls it, the player and its listeners get bound even if
     * nothing was ever played.
     */
    public MusicPlayer getPlayer() {
        if (player == null) {
            PlayerViews views = new PlayerViews();
            views.container = findViewById(R.id.music_player);
            views.playButton = (ImageView) findViewById(R.id.music_player_play_btn);
            views.titleView = (TextView) findViewById(R.id.music_player_title);
            views.playedTimeView = (TextView) findViewById(R.id.music_player_played_time);
            views.remainTimeView = (TextView) findViewById(R.id.music_player_remain_time);
            views.seekBar = (SeekBar) findViewById(R.id.music_player_seekbar);
            player = new MusicPlayer(this, views);
        }
        return player;
    }

    /**
     * song is set only once a track finishes preparing, so this stays null while the first song is
     * still loading.
     */
    public AudioData getPlayingSong() {
        return player == null ? null : player.song;
    }

    /**
     * Adding 100 and then dropping the first character pads to two digits: 125000 ms gives 2
     * minutes, so "102" becomes "02", and 5 seconds, so "105" becomes "05", for "02:05".
     */
    private static String formatTime(int milliSec) {
        String minute = String.format("%d", milliSec / 1000 / 60 + 100).substring(1);
        String second = String.format("%d", milliSec / 1000 % 60 + 100).substring(1);
        return String.format("%s:%s", minute, second);
    }

    /**
     * Handles the tag response; a null result or null data leaves the current tags untouched.
     */
    class FetchTagsCallback implements AlbumRequestCallback<ApiResponse<TagListModel>> {
        @Override
        public void onSuccess(ApiResponse<TagListModel> result) {
            if (result != null && result.data != null) {
                SongListActivity.this.tags = result.data.tags;
                // Setting the adapter again and reattaching the strip makes both pick up the new
                // tag count.
                SongListActivity.this.viewPager.setAdapter(pagerAdapter);
                SongListActivity.this.tabStrip.setViewPager(viewPager);
                pagerAdapter.notifyDataSetChanged();
                // ViewPager does not report its initial page through onPageSelected, so the first
                // tag's songs are requested here.
                if (SongListActivity.this.tags.length > 0) {
                    fetchSongs(SongListActivity.this.tags[0].id);
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.d(TAG, "获取标签失败");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }

    /**
     * Keeps the key it was created with, so the response lands in the right cache entry and
     * fragment even if the user has since switched tabs.
     */
    class FetchSongsCallback implements AlbumRequestCallback<ApiResponse<AudioListModel>> {

        private int tabIndex;

        public FetchSongsCallback(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onSuccess(ApiResponse<AudioListModel> result) {
            // Responses without an audios array are dropped, so the cache and the fragment keep
            // what they had.
            if (result != null && result.data != null && result.data.audios != null) {
                AudioData[] songs = result.data.audios;
                Log.d(TAG, String.format("获取到 %d 首歌曲", songs.length));
                setSongList(tabIndex, songs);
                SongListFragment fragment = getSongListFragment(tabIndex);
                if (fragment != null) {
                    fragment.setSongs(songs);
                    trackSongListView(tabIndex);
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.d(TAG, "获取歌曲失败");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }

    /**
     * Optional callbacks for play state changes. Each MusicPlayer method that takes one falls back
     * to notifyAllFragments when it is null.
     */
    public interface PlayerListener {
        void onPlay();

        void onPause();

        void onResume();

        void onComplete();
    }

    /**
     * View references gathered by getPlayer and handed to MusicPlayer as one bundle.
     */
    class PlayerViews {
        View container;
        ImageView playButton;
        TextView titleView;
        TextView playedTimeView;
        TextView remainTimeView;
        SeekBar seekBar;
    }

    /**
     * Wraps one MediaPlayer and mirrors its progress in the player bar. state holds what the UI
     * last set, and stopped is true before the first prepare and after a completion or a failed
     * load.
     */
    public class MusicPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        private MediaPlayer mediaPlayer;
        private Handler progressHandler;
        /**
         * Current progress-tick thread; a new one replaces it on each start and each resume.
         */
        private Thread playbackThread;
        private SongListActivity activity;
        private PlayerViews views;
        private AudioData song;
        private int state = 0;
        /**
         * The seek-bar touch handlers ignore drags while this is true.
         */
        private boolean stopped = true;

        /**
         * player的状态
         * 0：未播放
         * 1：播放中
         * 2：暂停
         */

        public MusicPlayer(SongListActivity activity, final PlayerViews views) {
            this.activity = activity;
            mediaPlayer = new MediaPlayer();
            this.views = views;
            // The Handler binds to the looper of the thread that constructs the player. The
            // progress thread only posts empty messages to it, so all view updates happen on that
            // thread.
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Ticks that arrive after a pause, a completion or a release are ignored.
                    if (views == null || mediaPlayer == null || !mediaPlayer.isPlaying()) return;
                    int current = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    // Both progress and max are in milliseconds, which is why onProgressChanged
                    // can pass progress straight to seekTo.
                    views.seekBar.setProgress(current);
                    views.seekBar.setMax(duration);
                    String playedTime = formatTime(current);
                    views.playedTimeView.setText(playedTime);
                    // Remaining time gets a leading minus: a 185000 ms duration with 60000 ms
                    // played shows "-02:05".
                    String remainTime = "-" + formatTime(duration - current);
                    views.remainTimeView.setText(remainTime);
                }
            };
            bindListeners();
        }

        /**
         * Starts a fresh ticker that posts a message every 200 ms until playback stops or reaches
         * the duration. A pause ends the loop through isPlaying, which is why resume calls this
         * again.
         */
        public void startProgressUpdates() {
            if (playbackThread != null) {
                try {
                    playbackThread.interrupt();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            playbackThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                            Message msg = new Message();
                            progressHandler.sendMessage(msg);
                            SystemClock.sleep(200);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, "qtt_album_song");
            playbackThread.start();
        }

        private void bindListeners() {
            if (views != null) {
                views.playButton.setOnClickListener(this);
                views.seekBar.setOnSeekBarChangeListener(this);
            }
        }

        public int getState() {
            return this.state;
        }

        /**
         * Hiding sets the height to 0 as well as INVISIBLE, so the bar takes no space in the
         * LinearLayout; showing restores a 68dp height.
         */
        private void setPlayerVisible(boolean visible) {
            if (visible) {
                views.container.setVisibility(View.VISIBLE);
                views.container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(getResources(), 68)));
            } else {
                views.container.setVisibility(View.INVISIBLE);
                views.container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
        }

        /**
         * Starts loading a song asynchronously, and playback begins in onPrepared. It returns
         * without doing anything when offline, where isNetworkAvailable has already shown a toast,
         * or after release.
         */
        public void play(final AudioData song, final PlayerListener listener) {
            if (!isNetworkAvailable()) return;
            if (mediaPlayer == null) return;
            setPlayerVisible(true);
            try {
                // Any exception from stop is ignored, since the reset that follows returns the
                // player to its idle state either way.
                try {
                    mediaPlayer.stop();
                } catch (Exception ex) {
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(song.url);
                mediaPlayer.prepareAsync();
                views.seekBar.setProgress(0);
                // A loading text shows until onPrepared replaces it with title and artist.
                views.titleView.setText("加载中..");
                mediaPlayer.setOnPreparedListener(mp -> onPrepared(song, listener, mp));
                mediaPlayer.setOnCompletionListener(mp -> onCompletion(listener, mp));
            } catch (IOException ex) {
                ex.printStackTrace();
                state = 0;
                stopped = true;
                views.playButton.setImageResource(R.mipmap.music_play);
                views.titleView.setText("播放失败");
                MsgUtils.showToast(activity, "播放失败");
                activity.notifyAllFragments();
            }
        }

        /**
         * Runs when preparing finishes. It starts playback, fills in the bar, records the song as
         * current and moves to state 1 before starting the progress ticks.
         */
        final void onPrepared(AudioData song, PlayerListener listener, MediaPlayer mp) {
            mp.start();
            views.titleView.setText(String.format("%s - %s", song.title, song.artist));
            views.playButton.setImageResource(R.mipmap.music_stop);
            views.seekBar.setMax(mp.getDuration());
            String playedTime = formatTime(0);
            views.playedTimeView.setText(playedTime);
            String remainTime = "-" + formatTime(mp.getDuration());
            views.remainTimeView.setText(remainTime);
            this.song = song;
            this.state = 1;
            startProgressUpdates();
            if (listener != null) {
                listener.onPlay();
            } else {
                activity.notifyAllFragments();
            }
            // stopped is cleared last, and from here on seek-bar drags are accepted.
            stopped = false;
        }

        /**
         * Resets the bar's display to zero and shows the full length as remaining, using the seek
         * bar max that onPrepared set to the duration. state returns to 0, so the play button
         * replays the same song.
         */
        private void onCompletion(PlayerListener listener, MediaPlayer mp) {
            views.seekBar.setProgress(0);
            views.playedTimeView.setText("00:00");
            String remainTime = "-" + formatTime(views.seekBar.getMax());
            views.remainTimeView.setText(remainTime);
            views.playButton.setImageResource(R.mipmap.music_play);
            state = 0;
            if (listener != null) {
                listener.onComplete();
            } else {
                activity.notifyAllFragments();
            }
            stopped = true;
        }

        /**
         * Only moves from state 2 (paused). Like play, it returns early with a toast
         * when offline, except when onStart (null listener) resumes what onStop paused.
         */
        public void resume(PlayerListener listener) {
            if (listener != null && !isNetworkAvailable()) return;
            if (mediaPlayer != null && !mediaPlayer.isPlaying() && state == 2) {
                mediaPlayer.start();
                state = 1;
                views.playButton.setImageResource(R.mipmap.music_stop);
                startProgressUpdates();
                if (listener != null) {
                    listener.onResume();
                } else {
                    activity.notifyAllFragments();
                }
            }
        }

        /**
         * Acts only while actually playing in state 1. The progress thread then ends on its own
         * because isPlaying turns false.
         */
        public void pause(PlayerListener listener) {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && state == 1) {
                mediaPlayer.pause();
                state = 2;
                views.playButton.setImageResource(R.mipmap.music_play);
                if (listener != null) {
                    listener.onPause();
                } else {
                    activity.notifyAllFragments();
                }
            }
        }

        public boolean isPlaying() {
            return mediaPlayer == null ? false : mediaPlayer.isPlaying();
        }

        /**
         * After this the field is null, so play, pause and resume do nothing and isPlaying returns
         * false. A running progress thread stops at its next check, since its loop condition also
         * requires mediaPlayer to be non-null.
         */
        public void release() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (playbackThread != null) {
                playbackThread = null;
            }
        }

        /**
         * The play button toggles by state: 0 replays the last prepared song, 1 pauses and 2
         * resumes. With no song prepared yet it does nothing.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.music_player_play_btn) {
                if (song == null) return;
                if (state == 0) {
                    if (song != null) {
                        play(song, null);
                    }
                } else if (state == 1) {
                    pause(null);
                } else if (state == 2) {
                    resume(null);
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG, "onProgressChanged()");
            if (!fromUser) return;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch()");
            if (stopped || !(state == 1 || state == 2)) return;
            if (state == 1) pause(null);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch()");
            if (stopped || !(state == 1 || state == 2)) return;
            if (state == 2) resume(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes with a null listener, which skips resume's network check. resumePlayback is
        // cleared only when playback was not already running.
        if (resumePlayback) {
            if (!getPlayer().isPlaying()) {
                getPlayer().resume(null);
                resumePlayback = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // getPlayer creates the player if none exists, so this check works even before any song
        // was played.
        if (getPlayer().isPlaying()) {
            getPlayer().pause(null);
            resumePlayback = true;
        }
        // Reports whole seconds since onResume, rounded: 12600 ms becomes 12.6 and rounds to 13.
        // Resetting to 0 prevents a repeat report.
        if (resumeTimeMillis > 0) {
            AlbumTracker.track(5089, 3, 100,
                    (long) Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000), "music_list");
            Log.d("CommunityApplication", "--cpuResumeTime----" + Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000) +
                    "---source----{\"source\":music_list}");
            resumeTimeMillis = 0;
        }
    }

    /**
     * Returns whether an active network is available and, as a side effect, shows a toast when it
     * is not. play and listener-driven resume rely on that toast.
     */
    public boolean isNetworkAvailable() {
        boolean isValid = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            isValid = true;
        } else {
            MsgUtils.showToast(this, "您的网络断了，请检查您的网络");
            isValid = false;
        }
        return isValid;
    }
}
