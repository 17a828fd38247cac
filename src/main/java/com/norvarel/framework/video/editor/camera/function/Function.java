/*
 * Lists the camera toolbar toggles. Each carries off and on titles and icons and exposes the
 * current title and icon for a button to display. Enum constants are single shared instances, so
 * state set through setOn or the countdown methods is seen by every caller. Two-state entries flip
 * with setOn, while COUNTDOWN steps through three icons and delay times using an index.
 */
package com.norvarel.framework.video.editor.camera.function;

import com.norvarel.framework.video.editor.R;

public enum Function {
    /**
     * 翻转
     */
    ROTATE("翻转", "翻转", R.mipmap.ugc_camera_swtich_on, R.mipmap.ugc_camera_swtich_on),
    /**
     * 滤镜
     */
    FILTER("滤镜开", "滤镜关", R.mipmap.ugc_filter_on, R.mipmap.ugc_filter_off),
    /**
     * 美颜
     */
    BEAUTY("美颜开", "美颜关", R.mipmap.ugc_beauty_on, R.mipmap.ugc_beauty_off),
    /**
     * 倒计时
     */
    COUNTDOWN("倒计时", "倒计时", R.mipmap.ugc_countdown_off,
            R.mipmap.ugc_countdown_on_3, R.mipmap.ugc_countdown_on_10),
    /**
     * 闪光灯
     */
    FLASH("闪光灯", "闪光灯", R.mipmap.ugc_flash_off, R.mipmap.ugc_flash_on);

    private String offTitle;
    private String onTitle;
    private String title;
    private boolean isOn;
    private int offDrawableId;
    private int onDrawableId;
    private int onDrawableId2;
    private int drawableId;

    private int mCountDownIndex;
    /**
     * The two arrays run in parallel and share mCountDownIndex: index 0 is the off icon with 0
     * seconds, 1 is 3 seconds, and 2 is 10 seconds.
     */
    private int[] mCountDownIcons = new int[]{R.mipmap.ugc_countdown_off, R.mipmap.ugc_countdown_on_3, R.mipmap.ugc_countdown_on_10};
    private int[] mCountDownTime = new int[]{0, 3, 10};

    Function(String offTitle, String onTitle, int offDrawableId, int onDrawableId) {
        this.offTitle = offTitle;
        this.onTitle = onTitle;
        this.offDrawableId = offDrawableId;
        this.onDrawableId = onDrawableId;
        this.drawableId = offDrawableId;
        this.title = offTitle;
    }

    /**
     * Three-icon form used by COUNTDOWN, whose icons are cycled through mCountDownIcons.
     */
    Function(String offTitle, String onTitle, int offDrawableId, int onDrawableId, int onDrawableId2) {
        this.offTitle = offTitle;
        this.onTitle = onTitle;
        this.offDrawableId = offDrawableId;
        this.onDrawableId = onDrawableId;
        this.onDrawableId2 = onDrawableId2;
        this.drawableId = offDrawableId;
        this.title = offTitle;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        // ROTATE has matching icons and titles for both states, so toggling it changes only isOn.
        this.drawableId = isOn ? onDrawableId : offDrawableId;
        this.title = isOn ? onTitle : offTitle;
    }

    public void setOnCountDown() {
        // Worked cycle: starting from 0, successive calls give index 1 (3s icon), then 2 (10s
        // icon), then 3, which mod 3 wraps back to the off icon and 0 seconds.
        mCountDownIndex++;
        this.drawableId = mCountDownIcons[mCountDownIndex % mCountDownIcons.length];
        // The title is set to onTitle even when the cycle wraps to off. For COUNTDOWN both titles
        // are the same string, so the label does not change.
        this.title = onTitle;
    }

    public void resetCountDown() {
        mCountDownIndex = 0;
        this.drawableId = mCountDownIcons[mCountDownIndex % mCountDownIcons.length];
        this.title = onTitle;
    }

    public int getCountDownSeconds() {
        // Reads the same wrapped index as the icon, so the returned delay always matches the icon
        // that is shown.
        return mCountDownTime[mCountDownIndex % mCountDownTime.length];
    }


    public String getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
