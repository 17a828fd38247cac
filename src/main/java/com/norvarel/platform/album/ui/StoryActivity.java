/*
 * Lets the user enter a title of at most 32 characters, prefilled from the "subTitle" intent
 * extra, and returns it to the caller under the same extra with RESULT_OK. A text watcher trims
 * longer input and keeps an "n/32" counter in step. The finish button refuses an empty title with
 * a toast, while the back button closes without setting a result. Time between onResume and onStop
 * is reported in whole seconds.
 */
package com.norvarel.platform.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.utils.StatusBarUtils2;

public class StoryActivity extends AppCompatActivity {
    private ImageView backButton;
    private Button finishButton;
    private ClickHandler clickHandler;
    private TextView titleCounter;
    private EditText titleInput;
    private long resumeTimeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity);
        StatusBarUtils2.init(this);
        backButton = (ImageView) findViewById(R.id.btn_back);
        finishButton = (Button) findViewById(R.id.btn_finish);
        titleCounter = (TextView) findViewById(R.id.title_nums);
        titleInput = (EditText) findViewById(R.id.story_title);
        Intent intent = getIntent();
        String oldTitle = null;
        if (intent != null) {
            oldTitle = intent.getStringExtra("subTitle");
        }
        // The watcher is added only after this setText, so the cursor and counter for a prefilled
        // title are set by hand here.
        if (!TextUtils.isEmpty(oldTitle)) {
            titleInput.setText(oldTitle);
            titleInput.setSelection(oldTitle.length());
            titleCounter.setText(String.valueOf(oldTitle.length()) + "/32");
        }
        clickHandler = new ClickHandler();
        backButton.setOnClickListener(clickHandler);
        finishButton.setOnClickListener(clickHandler);
        titleInput.addTextChangedListener(titleWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start time is recorded so that onStop can measure how long the screen stayed
        // visible.
        resumeTimeMillis = SystemClock.elapsedRealtime();
        AlbumTracker.track(5089, 6, 135);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports rounded seconds since onResume, so 4400 ms gives 4; the reset keeps a second
        // onStop from reporting again.
        if (resumeTimeMillis > 0) {
            AlbumTracker.track(5089, 3, 100,
                    (long) Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000), "album_title");
            Log.d("CommunityApplication", "--cpuResumeTime----" + Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000) +
                    "---source----{\"source\":album_title}");
            resumeTimeMillis = 0;
        }
    }

    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back) {
                StoryActivity.this.finish();
            } else if (id == R.id.btn_finish) {
                // Only an empty string is refused; a title made of spaces is accepted.
                if (StoryActivity.this.titleInput.getText().toString().length() == 0) {
                    SizeUtils.showToast(StoryActivity.this, "还未添加影集标题");
                } else {
                    AlbumTracker.track(5089, 1, 133);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("subTitle", StoryActivity.this.titleInput.getText().toString());
                    // The caller receives RESULT_OK with the typed title; closing through back
                    // leaves the default result.
                    StoryActivity.this.setResult(RESULT_OK, resultIntent);
                    StoryActivity.this.finish();
                }
            }
        }
    }

    TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting from s inside afterTextChanged calls the watcher again, and that second
            // pass sees 32 characters and only updates the counter. Pasting 40 characters
            // therefore ends as "32/32".
            if (s.length() > 32) {
                s.delete(32, s.length());
            }
            StoryActivity.this.titleCounter.setText(String.valueOf(s.length()) + "/32");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    };
}
