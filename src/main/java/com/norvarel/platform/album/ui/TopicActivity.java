/*
 * Lets the user pick one topic from a server-supplied list shown as wrapping text labels, then
 * returns the choice as JSON to the caller. The caller's current topic and channel id arrive as
 * extras. The list is requested on resume until a fetch returns data, and the label matching the
 * selected topic id is highlighted. A label tap, the back button and the back key all end through
 * finishWithResult, which always reports RESULT_OK.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.TopicListModel;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.request.AlbumRequestCallback;
import com.norvarel.platform.album.request.ApiResponse;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.utils.StatusBarUtils2;
import com.norvarel.platform.album.widget.CustomLabelLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;

    private CustomLabelLayout labelLayout;
    /**
     * One entry per rendered label, in display order; renderTopics rebuilds it and
     * updateLabelStyles restyles it.
     */
    private List<TextView> labelViews = new ArrayList<>();
    private ViewGroup.MarginLayoutParams labelParams;
    private Topic selectedTopic;
    /**
     * Null until a fetch returns data; while it is null, each onResume requests topics again.
     */
    private TopicListModel topicResult;

    /**
     * Used only for tracking when a topic is clicked; defaults to 0 when the extra is absent.
     */
    private int channelId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        initViews();
        readIntent();
    }

    private void initViews() {
        StatusBarUtils2.init(this);
        this.backButton = (ImageView) findViewById(R.id.topic_back);
        this.backButton.setOnClickListener(this);

        labelLayout = (CustomLabelLayout) findViewById(R.id.flow);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Reads the same two keys that startActivityForResult writes; an empty or missing
            // topic string leaves selectedTopic null.
            String params = this.getIntent().getExtras().getString("current_topic_item_model");
            channelId = this.getIntent().getExtras().getInt("current_topic_channel_id", 0);
            if (!TextUtils.isEmpty(params)) {
                selectedTopic = JSONUtils.fromJson(params, Topic.class);
            }
        }
    }

    /**
     * Zero means no visible period is being timed; onStop reports the time and resets it.
     */
    private long resumeTime = 0;
    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        if (topicResult == null) {
            AlbumRequest.getTopics(this, new AlbumRequestCallback<ApiResponse<TopicListModel>>() {
                @Override
                public void onSuccess(ApiResponse<TopicListModel> result) {
                    if (result != null && result.data != null) {
                        topicResult = result.data;
                    }
                    // Runs even when data is null, which clears the labels and shows nothing.
                    renderTopics();
                }

                @Override
                public void onError(Throwable e) {
                    // Dropping the selection means a later exit returns no topic extra.
                    selectedTopic = null;
                }

                @Override
                public void onCancel() {
                    selectedTopic = null;
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (resumeTime > 0) {
            // Reports visible time in whole seconds, rounded: resumed at 10,000 ms and stopped at
            // 12,600 ms gives 2600 / 1000 = 2.6, reported as 3.
            AlbumTracker.track(5089, 3, 100,
                    (long) Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000), "tag_choose");

            Log.d("CommunityApplication", "--cpuResumeTime----"+Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000)+"---source----{\"source\":tag_choose}");

            resumeTime = 0;
        }
    }

    private void renderTopics() {
        labelParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = 0;
        labelParams.rightMargin = (int)DensityUtils.dpToPx(getResources(), 10);
        labelParams.topMargin = 0;
        labelParams.bottomMargin = (int)DensityUtils.dpToPx(getResources(), 10);

        // Clearing first keeps repeated renders from duplicating labels.
        labelLayout.removeAllViews();
        labelViews.clear();

        if (topicResult == null || topicResult.topics == null) {
            return;
        }
        for (Topic topic : topicResult.topics) {
            // A null entry ends rendering, so topics listed after it are not shown.
            if (topic == null) {
                return;
            }
            TextView textView = new TextView(TopicActivity.this);
            textView.setText(topic.topicName);
            // The tag carries the topic, so onClick and updateLabelStyles can recover it from the
            // view.
            textView.setTag(topic);

            int padding = (int)DensityUtils.dpToPx(getResources(), 18);
            int verticalPadding = (int)DensityUtils.dpToPx(getResources(), 11);
            textView.setPadding (padding,verticalPadding, padding, verticalPadding);

            // Selection is matched by topicId rather than object identity, since selectedTopic is
            // parsed from JSON.
            if (selectedTopic != null && selectedTopic.topicId == topic.topicId) {
                textView.setTextColor(Color.parseColor("#0079F3"));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect_active));
            } else {
                textView.setTextColor(Color.parseColor("#313332"));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect));
            }
            labelViews.add(textView);
            labelLayout.addView(textView, labelParams);
            textView.setOnClickListener(this);

        }
    }

    private void updateLabelStyles() {
        for (TextView textView : labelViews) {
            // Stops at the first label without a topic, which leaves the labels after it unstyled.
            if (textView == null || textView.getTag() == null) {
                return;
            }
            if (textView.getTag() != null && (textView.getTag() instanceof Topic)) {
                Topic topic = (Topic) textView.getTag();
                if (selectedTopic != null && selectedTopic.topicId == topic.topicId) {
                    textView.setTextColor(Color.parseColor("#0079F3"));
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect_active));
                } else {
                    textView.setTextColor(Color.parseColor("#313332"));
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult();
            // The activity is already finishing, so the back key event is not passed to the
            // default handler.
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topic_back) {
            finishWithResult();
        } else {
            Object object = view.getTag();
            // Any view tagged with a Topic counts as a label; other clicks, apart from the back
            // button, are ignored.
            if (object != null && object instanceof Topic) {
                selectedTopic = (Topic)object;
                AlbumTracker.track(5089,
                        1,
                        140,
                        channelId,
                        String.valueOf(selectedTopic.topicId));
                updateLabelStyles();
                finishWithResult();
            }

        }
    }


    private void finishWithResult() {
        Intent intent = new Intent();
        // Without a selection the result is still RESULT_OK but carries no topic extra, so callers
        // must treat a missing extra as no topic.
        if (selectedTopic != null) {
            intent.putExtra("current_topic_item_model", JSONUtils.toJson(selectedTopic));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A null activity starts nothing; the extras set here match what readIntent reads.
     */
    public static void startActivityForResult(Activity context, Topic topic, int channelId, int requestCode) {

        if (null != context) {
            Intent intent = new Intent();
            intent.putExtra("current_topic_item_model", JSONUtils.toJson(topic));
            intent.putExtra("current_topic_channel_id", channelId);
            intent.setClass(context, TopicActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }
}
