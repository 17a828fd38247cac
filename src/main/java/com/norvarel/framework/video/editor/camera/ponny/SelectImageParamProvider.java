/*
 * Supplies the album picker's settings and listeners as a singleton service for AlbumConfig. The
 * fixed settings are round-rect tabs, the next-button label, background and colors, and a limit of
 * 9 selections. The next, video-play and image-complete listeners branch on the Topic the picker
 * passes, mostly on topic.count. Depending on the branch, they open a pre-photo or publish screen,
 * route to the MV-making screen, or post a MediaEvent on EventBus and finish the picker. setTopic
 * only sends a page-show report.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.camera.CameraHostActivity;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.event.MediaEvent;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPrePhotoActivity;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.SelectImageSource;
import com.norvarel.platform.album.entities.SelectImageTab;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.select.SelectResult;
import com.norvarel.platform.album.ui.AlbumConfig;
import com.norvarel.platform.album.ui.SelectNextCallback;
import com.norvarel.platform.album.ui.SelectImageTabStyle;
import com.norvarel.platform.album.ui.listener.ImageCompleteListener;
import com.norvarel.platform.album.ui.listener.TakePictureListener;
import com.norvarel.platform.album.ui.listener.VideoPlayListener;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.DIALOG_TYPE;
import com.norvarel.ponycamera.commonbusiness.addialog.DownloadProgressDialog;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 逻辑配置提供类
 *
 */
@QkServiceDeclare(api = AlbumConfig.class, singleton = true)
public class SelectImageParamProvider implements AlbumConfig {

    @Override
    public SelectImageTabStyle getTabStyle() {
        return SelectImageTabStyle.RoundRect;
    }


    @Override
    public String getNextText() {
        return "下一步";
    }


    public boolean isShowPreview() {
        return false;
    }

    public boolean isPlayGif() {
        return true;
    }

    public boolean isNeedBackCamera() {
        return false;
    }

    public boolean isNeedDoubleCache() {
        return false;
    }

    /**
     * Builds a new listener on each call. It acts only on an Activity context: it finishes the
     * picker and starts CameraHostActivity with CLEAR_TOP, so an existing camera instance in the
     * task comes forward with the activities above it cleared.
     */
    @Override
    public TakePictureListener getTakePictureHandler() {
        return new TakePictureListener() {
            @Override
            public void goTakePicture(Context context, List<Image> selectedImages) {
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();

                    Intent intent = new Intent(activity, CameraHostActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        };
    }

    /**
     * A null result does nothing. Otherwise the next_step click is reported even when the topic is
     * null, and topic.count then picks the destination.
     */
    @Override
    public SelectNextCallback getNextHandler() {
        return new SelectNextCallback() {
            @Override
            public void onNext(Context context, SelectImageSource source, SelectImageTab tab, Topic topic, SelectResult selectResult) {
                if (selectResult == null) {
                    return;
                }
                List<Image> selectedImages = selectResult.getImages();
                List<Video> videos = selectResult.getVideos();
                PageReport.trackEvent("album_page", "next_step");
                if(topic == null){
                    return;
                }
                // For count 0, the images go to PonnyPrePhotoActivity under selected_images. The
                // cast requires getImages to return an ArrayList.
                if (0 == topic.count) {
                    Intent intent = new Intent(context, PonnyPrePhotoActivity.class);
                    intent.putParcelableArrayListExtra("selected_images", (ArrayList<? extends Parcelable>) selectedImages);
                    context.startActivity(intent);
                } else if(1 == topic.count) {
                    // nothing to do for this type
                } else if(2 == topic.count){
                    // For count 2, the publish screen opens in photo mode, with the images under
                    // the key selected_imgs rather than selected_images.
                    Intent intent = new Intent(context, PonnyPublishAlbumAtivity.class);
                    intent.putExtra("from", PonnyPublishAlbumAtivity.FROM_PHOTO_VALUE);
                    intent.putParcelableArrayListExtra("selected_imgs", (ArrayList<? extends Parcelable>) selectedImages);
                    context.startActivity(intent);
                } else if(3 == topic.count){
                    // For count 3, each image goes to the image-complete handler of whatever
                    // AlbumConfig ServiceManager returns. If that is this class, each valid image
                    // posts its own MediaEvent and finishes the picker.
                    for(Image tempImage :selectedImages){
                        if(ServiceManager.get(AlbumConfig.class).getImageCompleteHandler() != null){
                            ServiceManager.get(AlbumConfig.class).getImageCompleteHandler().complete(context,tempImage);
                        }
                    }
                }else if( 4 == topic.count){//MV
                    // For count 4, a route to the MV-making screen carries the result title as
                    // music_json. Images take precedence over videos.
                    IRouter router = Router.build("ponny://com.norvarel.ponycamera/PonyMvMakingActivity");
                    router.with("music_json", selectResult.getTitle());
                    // With no images, the videos are clipped first and the route opens only from
                    // onComplete. With neither images nor videos, nothing opens.
                    if (selectedImages == null || selectedImages.isEmpty()){
                        if(videos != null && !videos.isEmpty()) {
                            // The cast requires the context to be an Activity. The dialog is built
                            // here but shown only when clipping calls onStart.
                            DownloadProgressDialog loadingDialog = (DownloadProgressDialog) new AddDialog.Builder((Activity) context, DIALOG_TYPE.DIALOG_DOWNLOAD_PROGRESS).build();
                            loadingDialog.setLoadingText("生成中");
                            // A shallow copy of the video list is what gets clipped, and it is
                            // also what onComplete routes.
                            List<Video> temp = new ArrayList<>();
                            for(Video video:videos){
                                temp.add(video);
                            }
                            AlbumHelper.clipVideos(temp, new AlbumHelper.OnClipVideoListener() {
                                @Override
                                public void onStart() {
                                    if(loadingDialog != null){
                                        loadingDialog.show();
                                    }
                                }

                                @Override
                                public void onProgress(float progress) {
                                    Log.d("SelectImageParamProvide", "onProgress: "+progress);
                                    if(loadingDialog != null){
                                        loadingDialog.setProgress(progress);
                                    }
                                }

                                @Override
                                public void onComplete(List<Video> tempVideos) {
                                    if(loadingDialog != null){
                                        loadingDialog.dismiss();
                                    }
                                    // Both the video and image routes use request code 8821, so
                                    // the caller gets results from either under one code.
                                    router.with("videos", temp).requestCode(8821).go(context);
                                }

                                @Override
                                public void onFail() {
                                    if(loadingDialog != null){
                                        loadingDialog.dismiss();
                                    }
                                    // On failure the dialog is dismissed and a toast is shown. The
                                    // route is not opened and the picker stays.
                                    MsgUtils.showToast(BaseApplication.getInstance(), "生成失败");
                                }
                            });


                        }
                        // Returning here keeps the image route below from firing with a null or
                        // empty image list.
                        return;
                    }
                    router.with("images", selectedImages).requestCode(8821).go(context);
                }
            }

        };
    }


    @Override
    public Drawable getNextBackground(Context ctx) {
        return ctx.getResources().getDrawable(R.drawable.select_image_next_bg_2);
    }

    @Override
    public int getTabSelectedColor(Context ctx) {
        return ctx.getResources().getColor(R.color.selected_text_color);
    }

    @Override
    public int getTabNormalColor(Context ctx) {
        return ctx.getResources().getColor(R.color.unselected_text_color);
    }

    @Override
    public int getMaxSelectCount() {
        return 9;
    }


    /**
     * beforePlay always returns false. In play, count 3 returns the video under the key video as a
     * RESULT_OK result and closes the picker, so the picker must have been started for a result.
     * Any other topic, including null, opens the publish screen in video mode.
     */
    @Override
    public VideoPlayListener getVideoPlayHandler() {
        return new VideoPlayListener() {
            @Override
            public boolean beforePlay(Video video) {
                return false;
            }

            @Override
            public void play(Activity mActivity, Topic topic, Video video, int from) {
                if (topic != null && topic.count == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("video", video);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else {
                    // putParcelableArrayListExtra takes an ArrayList, so the single video is
                    // wrapped in a one-element ArrayList, which also makes the cast hold.
                    List<Video> selectTemp = new ArrayList<>();
                    selectTemp.add(video);
                    Intent intent = new Intent(mActivity, PonnyPublishAlbumAtivity.class);
                    intent.putExtra("from", PonnyPublishAlbumAtivity.FROM_VIDEO_VALUE);
                    intent.putParcelableArrayListExtra("selected_videos", (ArrayList<? extends Parcelable>) selectTemp);
                    mActivity.startActivity(intent);
                }
            }
        };
    }


    /**
     * Acts only on an Activity context and an image with a non-empty path. If the picker's intent
     * has selected_from_template set to true, the posted event wraps the whole Image with a true
     * flag. Otherwise the event carries only the path. Either way the picker then finishes.
     */
    @Override
    public ImageCompleteListener getImageCompleteHandler() {
        return new ImageCompleteListener() {
            @Override
            public void complete(Context context, Image image) {

                if (context != null && context instanceof Activity && image != null && !TextUtils.isEmpty(image.getPath())) {
                    if(((Activity)context).getIntent()!= null && ((Activity)context).getIntent().getBooleanExtra("selected_from_template",false)){
                        new MediaEvent(image.getPath());
                        EventBus.getDefault().post(new MediaEvent(true,image));
                        ((Activity)context).finish();
                    }else{
                        EventBus.getDefault().post(new MediaEvent(image.getPath()));
                        ((Activity)context).finish();
                    }
                }
            }
        };
    }

    /**
     * Reports a page show with source cameradone when topicId is 1, or with source create when
     * count is 2. topicId is checked first, so a topic with topicId 1 and count 2 reports
     * cameradone. Nothing is stored.
     */
    @Override
    public void setTopic(Topic topic) {
        if (topic != null) {
            if (1 == topic.topicId) {
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "cameradone");
                PageReport.trackShow("album_page", "album_photo_video_page", params);
            } else if (2 == topic.count) {
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "create");
                PageReport.trackShow("album_page", "album_photo_video_page", params);
            }
        }
    }

    /**
     * The grid's camera cell, which leads back to the camera (getTakePictureHandler).
     */
    @Override
    public boolean isShowTakePicture() {
        return true;
    }

    @Override
    public boolean isShowCount() {
        return true;
    }

    @Override
    public boolean isShowFolders() {
        return true;
    }

    @Override
    public boolean showSelectIndex() {
        return true;
    }

    @Override
    public void showMaxSelectTip(Context context) {
        SizeUtils.showToast(context, "所选照片已达到上限!");
    }
}
