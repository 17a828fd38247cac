package com.norvarel.platform.album.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.ui.listener.ImageCompleteListener;
import com.norvarel.platform.album.ui.listener.TakePictureListener;
import com.norvarel.platform.album.ui.listener.VideoPlayListener;

/**
 * Settings read by the album screens. Methods taking a Context resolve their values from
 * resources; the rest return plain values or callbacks.
 */
public interface AlbumConfig {

    void prepare(Context context);

    // 标题
    String getTitle();

    int getTitleRes(Context context);

    void setTopic(Topic topic);

    // 属性 tab
    SelectImageTabStyle getTabStyle();

    // 多选图
    boolean isMultiSelect();

    // 最大张数
    int getMaxSelectCount();

    // 显示相机
    boolean isShowCamera();

    boolean isShowVideo();
    boolean isShowTopic();

    SelectNextCallback getNextCallback();

    VideoPlayListener getVideoPlayListener();
    TakePictureListener getTakePictureListener();
    ImageCompleteListener getImageCompleteListener();

    Drawable getDrawable(Context context);

    int getColorRes(Context context);

}
