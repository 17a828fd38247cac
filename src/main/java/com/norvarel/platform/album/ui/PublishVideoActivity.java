/*
 * Screen for publishing one chosen video with a description and an optional topic. onCreate binds
 * the views, reads the video and topic from JSON extras, and asks for an OSS upload token in the
 * background. A chosen topic is kept as a coloured "#name#" label at the start of the description;
 * applyTopic and the delete-key listener keep the fields topic and topicText in step with that
 * label. Publishing needs an existing video file and a valid token: it builds PublishParams,
 * passes them to settings.publish, broadcasts result code 0 and finishes. Leaving through the exit
 * dialog broadcasts result code 2 instead.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.popupwindow.BubblePopupWindow;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.PublishParams;
import com.norvarel.platform.album.model.TopicModel;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.request.RequestCallback;
import com.norvarel.platform.album.request.ResponseWrapper;
import com.norvarel.platform.album.settings.AlbumSettings;
import com.norvarel.platform.album.settings.AlbumSettingsManager;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.DialogUtil;
import com.norvarel.platform.album.utils.PreviewUtil;
import com.norvarel.platform.album.utils.StatusBarUtil;
import com.norvarel.platform.album.utils.ToastUtil;
import com.norvarel.qkui.dialog.QkDialog;
import com.norvarel.qukan.bizswitch.SwitchService;
import com.norvarel.qukan.bizswitch.model.FeaturesItemModel;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class PublishVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    private Button publishButton;
    private EditText descriptionEdit;
    private TextView topicTextView;
    private ImageView previewView;
    private TextView reselectView;
    /**
     * Topic to publish with; null when none is chosen or the label was deleted.
     */
    private TopicModel topic;
    /**
     * Exact label text currently at the start of the description, such as "#cat#"; null or empty
     * when there is no label.
     */
    private String topicText;
    private Video video;
    private QkDialog exitDialog;
    private ProgressDialog progressDialog;
    /**
     * Set only by a token response that passes isTokenValid; otherwise it keeps its previous
     * value, which is null at first.
     */
    private AliOssTokenModel ossToken;
    private FeaturesItemModel switchModel;
    BubblePopupWindow topicTipPopup;
    private AlbumSettings settings;
    /**
     * elapsedRealtime of the last onResume; zero means there is no stay time waiting to be
     * reported.
     */
    private long resumeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity);
        StatusBarUtil.setStatusBar(this);
        bindViews();
        loadIntentData();
        // Fetched early so a token is usually ready by the time publish is tapped; publish asks
        // again if it is not.
        requestOssToken();
    }

    private void requestOssToken() {
        AlbumRequest.requestOssToken(this, new RequestCallback<ResponseWrapper<AliOssTokenModel>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ResponseWrapper<AliOssTokenModel> model) {
                // A response whose token fails isTokenValid is treated like a network failure and
                // leaves ossToken unchanged.
                if (model != null && isTokenValid(model.data)) {
                    ossToken = model.data;
                } else {
                    ToastUtil.show(PublishVideoActivity.this, "网络异常");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.show(PublishVideoActivity.this, "网络异常");
            }
        });
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_back);
        publishButton = findViewById(R.id.btn_publish);
        descriptionEdit = findViewById(R.id.ap_edt);
        topicTextView = findViewById(R.id.ap_topic_text);
        previewView = findViewById(R.id.video_preview_area);
        reselectView = findViewById(R.id.video_re_select);
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        topicTextView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        reselectView.setOnClickListener(this);
        // The edit text is routed through onClick as well, so a tap can push the cursor out of the
        // topic label.
        descriptionEdit.setOnClickListener(this);
    }

    private void loadIntentData() {
        progressDialog = new ProgressDialog(this);
        // settings must be set here, because onResume and onClick read it and both run after
        // onCreate.
        settings = AlbumSettingsManager.getSettings(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String topicStr = bundle.getString("m_topic", "");
                if (!TextUtils.isEmpty(topicStr)) {
                    TopicModel topic = JSONUtils.toObject(topicStr, TopicModel.class);
                    String topicLabel;
                    // A topic without a name gets a null label: the model is still stored, but no
                    // prefix is added to the text.
                    if (topic != null && !TextUtils.isEmpty(topic.name)) {
                        topicLabel = "#" + topic.name + "#";
                    } else {
                        topicLabel = null;
                    }
                    applyTopic(topic, topicLabel);
                }
                String videoStr = bundle.getString("m_publish_video", "");
                if (!TextUtils.isEmpty(videoStr)) {
                    video = JSONUtils.toObject(videoStr, Video.class);
                    // The preview image is loaded from the video's file path.
                    ImageLoader.with(this).load(video.getPath()).into(previewView);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the video is replaced here; the current topic and description stay as they are.
        Bundle bundle = intent.getExtras();
        String videoStr = bundle.getString("m_publish_video", "");
        if (!TextUtils.isEmpty(videoStr)) {
            video = JSONUtils.toObject(videoStr, Video.class);
            ImageLoader.with(this).load(video.getPath()).into(previewView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        // The flag becomes true the first time the topic text is tapped. Until then, the bubble is
        // rebuilt on each resume, but only while the feature switch has enable == 1.
        boolean topicTipsShown = settings.getBoolean("green_album_video_publish_topic_tips_shown", false);
        switchModel = ServiceLocator.getService(SwitchService.class).getFeature("switch_qkui_v2");
        if (topicTipsShown) {
            if (topicTipPopup != null && topicTipPopup.isShowing()) {
                topicTipPopup.dismiss();
            }
        } else if (switchModel != null && switchModel.enable == 1) {
            // Any old bubble is dismissed first so repeated resumes do not stack popups.
            if (topicTipPopup != null && topicTipPopup.isShowing()) {
                topicTipPopup.dismiss();
            }
            topicTipPopup = new BubblePopupWindow.Builder().setSubtitle("尝试添加一个话题").setRoundCorner(3).setArrowIndex(0).setArrowPosition(4)
                    .setBackgroundImageResId(R.color.color_black_80).setContext(this).setSubtitleTextSize(14)
                    .create();
            // Posted so the view has been measured before showTopicTip reads its height.
            topicTextView.post(() -> showTopicTip());
        }
        AlbumTracker.track(5089, 6, 120, "video");
    }

    final void showTopicTip() {
        // The negative y offset lifts the bubble above the topic text: two view heights plus 8dp.
        // For example, a height of 40px and 8dp = 24px gives a y offset of -104.
        topicTipPopup.showAsDropDown(topicTextView, 0, -topicTextView.getMeasuredHeight() * 2 - ScreenUtil.dp2px(8.0F));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (resumeTime > 0) {
            // Stay time is reported in whole seconds, rounded, so 2600 ms becomes 3. Resetting
            // resumeTime afterwards means each resume is reported once.
            AlbumTracker.track(5089, 3, 100, (long) Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0F / 1000.0F), "video_publish");
            Log.d("CommunityApplication", "--cpuResumeTime----" + Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0F / 1000.0F) + "---source----{\"source\":video_publish}");
            resumeTime = 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click within 1000 ms of the last accepted click is dropped, whichever view it hits.
        if (isFastClick()) {
            return;
        }
        if (id == R.id.btn_back) {
            showExitDialog();
        } else if (id == R.id.ap_topic_text) {
            // The flag is saved before the topic page opens, so the onResume that follows the
            // return no longer rebuilds the bubble.
            settings.putBoolean("green_album_video_publish_topic_tips_shown", true);
            openTopicPage();
        } else if (id == R.id.ap_edt) {
            int selectPoi = descriptionEdit.getSelectionStart();
            if (!TextUtils.isEmpty(topicText) && descriptionEdit.getText() != null && !TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                int descLen = descriptionEdit.getText().toString().length();
                int topicLen = topicText.length();
                // The cursor is kept at or after the label: number is min(label length, text
                // length). With "#cat#" (5) and "#cat#hello" (10), a tap at position 2 moves the
                // cursor to 5.
                int number = (topicLen <= descLen ? topicLen : descLen);
                if (selectPoi <= number) {
                    descriptionEdit.setSelection(number); // 话题后光标定位
                }
            }
        } else if (id == R.id.video_preview_area) {
            PreviewUtil.openVideoPreview(this, topic, video, 3);
        } else if (id == R.id.video_re_select) {
            // Reopens the picker with the current video and topic under request code 2995.
            SelectImageActivity.startActivityForResult(this, (ArrayList) null, 6, video, topic, 2995);
        } else if (id == R.id.btn_publish) {
            // Publishing needs a non-empty video path that points to an existing file.
            if (video.getPath() != null && !TextUtils.isEmpty(video.getPath()) && new File(video.getPath()).exists()) {
                AlbumTracker.track(5089, 1, 103, 3);
                publish();
            } else {
                MsgUtils.showToast(this, "当前视频不存在");
            }
        }
    }

    /**
     * Static, so the click window is shared by every instance of this screen.
     */
    private static long lastFastClickTime = 0L;

    /**
     * A click counts as fast when it comes within 1000 ms of the last accepted click. Rejected
     * clicks do not move the timestamp. With clicks at 0, 800 and 1200 ms after an accepted one,
     * 800 is rejected and 1200 is accepted. The first call always passes, because the start value
     * is 0.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = false;
        if (time - lastFastClickTime > 1000) {
            isFast = false;
            lastFastClickTime = time;
        } else {
            isFast = true;
        }
        return isFast;
    }

    /**
     * The progress dialog is non-cancelable while publishing. Without a valid token, a new token
     * is requested and the user has to tap publish again once it has arrived.
     */
    private void publish() {
        if (progressDialog != null) {
            progressDialog.setMessage("发布中，请稍后");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        if (isTokenValid(ossToken)) {
            publishFinally(ossToken);
            // The screen closes right after handing off the params; the outcome of the publish is
            // not waited for here.
            finish();
        } else {
            //重新获取token
            requestOssToken();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.show(this, "网络异常");
        }
    }

    /**
     * String.replace removes every copy of the label from the content, because the topic is sent
     * separately in params.topic. For example, "#cat#hello" becomes "hello".
     */
    public void publishFinally(AliOssTokenModel model) {
        String content = "";
        if (descriptionEdit.getText() != null) {
            content = descriptionEdit.getText().toString();
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(topicText)) {
                content = content.replace(topicText, "");
            }
        }
        PublishParams params = new PublishParams();
        params.video = video;
        params.topic = topic;
        params.content = content;
        params.ossToken = model;
        params.type = 3;
        settings.publish(params);
        Intent localIntent = new Intent("com.norvarel.album.local.result");
        localIntent.putExtra("result_code", 0);
        // Local receivers get result_code 0 on publish; the exit dialog sends 2.
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Valid only when the access key id, access key secret, security token and endpoint are all
     * non-empty.
     */
    private boolean isTokenValid(AliOssTokenModel model) {
        return model != null
                && model.getCredentials() != null
                && !TextUtils.isEmpty(model.getCredentials().getAccessKeyId())
                && !TextUtils.isEmpty(model.getCredentials().getAccessKeySecret())
                && !TextUtils.isEmpty(model.getCredentials().getSecurityToken())
                && !TextUtils.isEmpty(model.getEnd_point());
    }

    private void openTopicPage() {
        TopicModel selectModel = topic != null ? topic : null;
        Intent localIntent = new Intent();
        localIntent.putExtra("current_topic_item_model", JSONUtils.toJson(selectModel));
        localIntent.putExtra("current_topic_channel_id", 1);
        localIntent.setClass(this, TopicActivity.class);
        // Request code 2885 is the one onActivityResult matches to read back the chosen topic.
        startActivityForResult(localIntent, 2885);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the confirmation dialog instead of going to the superclass handler, so only
        // the dialog closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        AlbumTracker.trackEvent(5089, 1, 135, 1, "video");
        // The dialog is built once and reused; the check below stops a second copy from showing
        // while one is already open.
        if (exitDialog == null) {
            exitDialog = new QkDialog.QkDialogBuilder(this)
                    .setContent((CharSequence) "您确定要退出编辑吗?")
                    .setPositiveText("退出")
                    .setNegativeText("继续编辑")
                    .create();
            exitDialog.setDialogClickListener(new QkDialog.DialogClickListener() {
                @Override
                public void onNegativeClick(DialogInterface dialog, TextView textView) {
                    super.onNegativeClick(dialog, textView);
                    AlbumTracker.trackEvent(5089, 1, 135, 3, "video");
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(DialogInterface dialog, TextView textView) {
                    super.onPositiveClick(dialog, textView);
                    AlbumTracker.trackEvent(5089, 1, 135, 2, "video");
                    // result_code 2 tells local receivers that editing was left without
                    // publishing.
                    Intent localIntent = new Intent("com.norvarel.album.local.result");
                    localIntent.putExtra("result_code", 2);
                    LocalBroadcastManager.getInstance(PublishVideoActivity.this).sendBroadcast(localIntent);
                    dialog.dismiss();
                    PublishVideoActivity.this.finish();
                }
            });
        }
        if (exitDialog != null && !exitDialog.isShowing()) {
            DialogUtil.showDialog(exitDialog);
        }
    }

    /**
     * The parameter topicText is the new label, while this.topicText is still the old one until
     * the last lines. This lets the old label be removed before the new one is put in front. For
     * example, old "#a#", new "#b#" and text "#a#hi" gives "hi", then "#b#hi", with the cursor at
     * 3.
     */
    private void applyTopic(TopicModel topic, String topicText) {
        if (descriptionEdit == null) {
            return;
        }
        String desText = null;
        if (descriptionEdit.getText() != null) {
            desText = descriptionEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(desText) && !TextUtils.isEmpty(this.topicText)) {
            desText = desText.replace(this.topicText, "");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(topicText)) {
            spannableStringBuilder.append((CharSequence) topicText);
            int color = getResources().getColor(R.color.tag_link_textcolor);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the label from taking the
            // topic colour.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 0, topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(desText)) {
            spannableStringBuilder.append((CharSequence) desText);
        }
        descriptionEdit.setText(spannableStringBuilder);
        descriptionEdit.requestFocus();
        if (!TextUtils.isEmpty(topicText)) {
            descriptionEdit.setSelection(topicText.length());
        } else {
            descriptionEdit.setSelection(spannableStringBuilder.length());
        }
        // The listener is replaced on every call. It reads the fields at key time, so it always
        // sees the current label.
        descriptionEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(PublishVideoActivity.this.topicText)
                            || descriptionEdit.getText() == null
                            || TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                        return false;
                    }
                    String description = descriptionEdit.getText().toString();
                    int index = description.indexOf(PublishVideoActivity.this.topicText, 0);
                    if (index != -1) {
                        int selectPoi = descriptionEdit.getSelectionStart();
                        // Delete inside the label or right after it removes the whole label and
                        // clears the topic. With "#cat#hi" and the cursor at 5, the text becomes
                        // "hi" and the cursor moves to 0. When the cursor is at 0 there is nothing
                        // before it to delete, so the normal key handling runs.
                        if (selectPoi != 0 && selectPoi >= index && selectPoi <= (index + PublishVideoActivity.this.topicText.length())) {
                            descriptionEdit.setText(description.substring(0, index) + description.substring(index + PublishVideoActivity.this.topicText.length()));
                            descriptionEdit.setSelection(index); //选中光标移至话题之前
                            PublishVideoActivity.this.topic = null; //话题置为null
                            PublishVideoActivity.this.topicText = ""; //话题字符串移除
                            return true;
                        }

                    }
                }
                return false;
            }
        });
        this.topic = topic; //话题Model赋值
        this.topicText = topicText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2885 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                String selectedTopic = data.getExtras().getString("current_topic_item_model");
                if (!TextUtils.isEmpty(selectedTopic)) {
                    TopicModel topic = JSONUtils.toObject(selectedTopic, TopicModel.class);
                    // A result that does not parse to a topic gives an empty label: the old label
                    // is stripped and topic becomes null.
                    applyTopic(topic, topic != null ? "#" + topic.name + "#" : "");
                }
            }
        }
    }

    /**
     * Both models are passed as JSON strings under the keys that loadIntentData reads.
     */
    public static void startActivity(Context context, Video model, TopicModel topic) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("m_publish_video", JSONUtils.toJson(model));
            intent.putExtra("m_topic", JSONUtils.toJson(topic));
            intent.setClass(context, PublishVideoActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The bubble is dismissed before the window goes away, so the popup is not left attached
        // to a destroyed activity.
        if (topicTipPopup != null && topicTipPopup.isShowing()) {
            topicTipPopup.dismiss();
        }
        super.onDestroy();
    }
}
