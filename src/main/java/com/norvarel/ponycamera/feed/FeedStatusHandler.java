/*
 * Extends FeedConfig to react to feed events. It remembers the video whose first frame started and
 * reports its play time to the ProgressCallback service. Reports happen when playback completes,
 * an ad item is opened, the fragment is destroyed, or the feed moves to a new position. The play
 * time and duration come from static PlayerConstants fields, not from event data. Share clicks
 * build a ShareContent for the top activity. Opening a template checks login, reads a template key
 * from the video's extra JSON, fetches the template and routes to the preview screen.
 */
package com.norvarel.ponycamera.feed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.feed.video.compatibleApi.player.PlayerConstants;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.camera.ponny.template.preview.PreViewHandler;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.ui.TemplateBean;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.common.ProgressCallback;
import com.norvarel.ponycamera.commonbusiness.share.ShareContent;
import com.norvarel.ponycamera.commonbusiness.share.ShareHandler;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.norvarel.qkui.toast.ToastUtil;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class FeedStatusHandler extends FeedConfig {

    /**
     * Set on PLAYER_FIRST_FRAME_START and cleared after GOTO_CPC_ITEM and fragment destroy; while
     * it is null every report is skipped.
     */
    private ShortVideoItemModel currentVideo = null;
    /**
     * Replaced by a new handler each time a template is previewed.
     */
    private PreViewHandler previewHandler;
    /**
     * Created on the first share and reused for later ones.
     */
    private ShareHandler shareHelper;

    private void setStatusBarStyle() {
        MethodBeat.i(6193);
        StatusBarUtils.setDarkText(getTopActivity(), false);  // 设置状态栏文字颜色
        StatusBarUtils.setStatusBarColor(getTopActivity(), Color.TRANSPARENT); // 设置状态栏颜色
        MethodBeat.o(6193);
    }

    @Override
    public void onFeedStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS status,String data,
                                    Activity topActivity, boolean fromBottomTab, boolean firstTab) {
        MethodBeat.i(6194);
        switch (status){
            case FRAGMENT_RESUME:
                setStatusBarStyle();
                break;
            case FRAGMENT_DESTROY:
                resetPlayState();
                break;
            case PLAYER_FIRST_FRAME_START:
                currentVideo = JSONUtils.fromJson(data, ShortVideoItemModel.class);
                break;
            case PLAYER_COMPLETION: // 播放完成
                // The video stays tracked after completion, so a later new-position event reports
                // the same id again with whatever PlayerConstants then holds.
                reportPlayTime();
                break;
            case GOTO_CPC_ITEM:
                reportPlayTime();
                // Cleared after reporting so later events do not report this video a second time.
                currentVideo = null;
                break;
            case CLICK_SHARE: // 分享
                shareVideo(JSONUtils.fromJson(data, ShortVideoItemModel.class));
                break;
            default:break;
        }
        MethodBeat.o(6194);
    }

    //重置播放状态
    private void resetPlayState() {
        MethodBeat.i(6195);
        reportPlayTime();
        currentVideo = null;
        MethodBeat.o(6195);
    }

    //上报事件
    private void reportPlayTime() {
        MethodBeat.i(6196);
        // Both values are read before the video check and come from shared static fields, so they
        // describe whatever the player last stored.
        long playTime = PlayerConstants.playTime;
        long duration = PlayerConstants.duration;
        // An id of zero or below counts as no video.
        if(currentVideo==null||currentVideo.getId()<=0) {
            Logger.d("devfeed", "report: 返回");
            MethodBeat.o(6196);
            return;
        }

        Logger.d("devfeed", "playTime: "+playTime+"\tduration:"+duration+"\tgid:"+currentVideo.getId()
                +"\tnickName:"+currentVideo.getNickName()+"\tlikeCnt:"+currentVideo.getLikeCnt());
        // A zero play time or duration is dropped here; DurationHandlerManager also drops values
        // of 1.
        if(playTime!=0&&duration!=0) {
            ServiceManager.get(ProgressCallback.class)
                    .onProgress(String.valueOf(currentVideo.getId()),playTime,duration);
        }
        MethodBeat.o(6196);

    }

    @Override
    public void onNewPositionSelected() {
        MethodBeat.i(6197);
        Logger.v("devfeed","changeToNewPosition: ");
        // Leaving a position reports the video that was playing there; currentVideo is only
        // replaced when the next first frame starts.
        reportPlayTime();
        MethodBeat.o(6197);
    }

    @Override
    public void openTemplate(Activity activity,String data) {
        MethodBeat.i(6198);
        if (getTopActivity() == null) {
            MethodBeat.o(6198);
            return;
        }

        if (!LoginHelper.checkLogin(getTopActivity(), true)) {
            MethodBeat.o(6198);
            return;
        }

        ShortVideoItemModel model = JSONUtils.fromJson(data, ShortVideoItemModel.class);
        if(model!=null){
            previewTemplate(model);
        }
        MethodBeat.o(6198);
    }
    //预览详情
    private void previewTemplate(ShortVideoItemModel model) {
        MethodBeat.i(6199);

        if (model != null && !TextUtils.isEmpty(model.getExtra())) {

            // The key comes from the "xm_template_key" field of the extra JSON, and a missing key
            // shows the same not-found toast as a missing extra.
            String templateKey = JSONUtils.getValue(model.getExtra(), "xm_template_key");
            if (TextUtils.isEmpty(templateKey)) {
                ToastUtil.show(BaseApplication.getInstance(), "找不到模板～");
                MethodBeat.o(6199);
                return;
            }

            previewHandler = new PreViewHandler(new PreViewHandler.Callback() {
                @Override
                public void onFail() {
                    MethodBeat.i(6221);
                    ToastUtil.show(BaseApplication.getInstance(), "网络出错，请重试~");
                    MethodBeat.o(6221);
                }

                @Override
                public void onUpdate(TemplateBean.SlideBean bean) {
                    MethodBeat.i(6222);
                    // The top activity is checked again when the template arrives, since the
                    // screen may have changed during the request; the bean is passed as JSON under
                    // "slideBean".
                    if(getTopActivity()!=null&&bean!=null){
                        Router.build("ponny://com.norvarel.ponycamera/PonnyTemplatePreviewActivity")
                                .with("slideBean",JSONUtils.toJson(bean))
                                .go(getTopActivity());
                    }

                    Log.d("dev","onUpdate: "+(bean != null ? bean.getName() : null));
                    MethodBeat.o(6222);
                }
            });
            previewHandler.requestTemplateInfo(templateKey);
        }else {
            ToastUtil.show(BaseApplication.getInstance(), "找不到模板～");
        }
        MethodBeat.o(6199);
    }

    //分享视频
    private void shareVideo(ShortVideoItemModel model) {
        MethodBeat.i(6200);
        Activity activity = getTopActivity();
        // Nothing is shared when the model did not parse, there is no top activity, or that
        // activity is finishing.
        if(model==null||activity==null||activity.isFinishing()){
            MethodBeat.o(6200);
            return;
        }

        if(shareHelper == null){
            shareHelper = new ShareManager();
        }
        // The video id becomes the material id, and the description is a fixed text rather than
        // anything from the model.
        ShareContent shareContent = new ShareContent.Builder()
                .setMaterialId(String.valueOf(model.getId()))
                .setTitle(model.getTitle())
                .setDescription("拍照拍同款还能赚钱，还有海量精彩内容等你来看~")
                .setCover(model.getCoverImage())
                .setVideo(model.getVideoUrl())
                .build();
        shareHelper.onShare(activity, shareContent);
        Logger.v("dev","分享");
        MethodBeat.o(6200);
    }
}
