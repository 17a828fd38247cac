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

    /** The picker's topic, given when the picker opens. */
    void setTopic(Topic topic);

    // 属性 tab
    SelectImageTabStyle getTabStyle();

    // 最大张数
    int getMaxSelectCount();

    // 显示相机
    boolean isShowTakePicture();

    /** Whether the next button shows the count, as "(n/max)". */
    boolean isShowCount();

    boolean isShowFolders();

    /** Whether a selected image shows its place in the selection. */
    boolean showSelectIndex();

    // 标题
    String getNextText();

    Drawable getNextBackground(Context context);

    int getTabSelectedColor(Context context);

    int getTabNormalColor(Context context);

    SelectNextCallback getNextHandler();

    VideoPlayListener getVideoPlayHandler();

    TakePictureListener getTakePictureHandler();

    ImageCompleteListener getImageCompleteHandler();

    void showMaxSelectTip(Context context);

}
