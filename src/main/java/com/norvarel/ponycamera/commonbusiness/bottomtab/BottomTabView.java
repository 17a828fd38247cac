/*
 * Shows one bottom-navigation tab: an inflated layout with a title, an icon whose background is a
 * state-list drawable, and a red dot or text-bubble badge. setTabIcons hands the icon URLs to a
 * shared thread pool. There, for each state, the code either deletes the cached PNG for that tab
 * key or loads the bitmap, scales it to 24dp tall and writes it into AppConstants.bottomDir. It
 * then posts applyTabIcons to the UI thread, which builds the state drawable from those files or
 * from built-in resources chosen by tab key. The selected and enabled flags on the icon view pick
 * which drawable is drawn, and the Activity context is needed for image loading and the UI-thread
 * post.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BottomTabView extends FrameLayout {

    /**
     * Only stored and returned here; the icon lookup uses the tabKey argument passed to
     * setTabIcons instead.
     */
    private String tabKey;
    TextView titleView;
    ImageView iconView;
    private RedDotBubbleView redDotBubble;
    /**
     * Used for resources in applyTabIcons, and for ImageLoader and runOnUiThread in cacheTabIcons.
     */
    private Activity activity;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Any context that is not itself an Activity, including a wrapper around one, throws before
     * inflation.
     */
    public BottomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            throw new IllegalArgumentException("上下文必须为activity");
        }
        // Attaching to this FrameLayout makes the layout's children its own, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_bottom_view, this,
                true);
        // The null-checked setters tolerate a view the layout lacks; setTabSelected, setTabEnabled
        // and setTitleColor assume both title and icon were found.
        titleView = (TextView) findViewById(R.id.tv_tab);
        iconView = (ImageView) findViewById(R.id.iv_tab);
        redDotBubble = (RedDotBubbleView) findViewById(R.id.view_reddot_bubble);

    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public String getTabKey() {
        return tabKey;
    }

    public void setBottomTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Replaces the icon background, including any state drawable set by applyTabIcons; a later
     * applyTabIcons replaces it in turn.
     */
    public void setBottomBg(int resId) {
        if (iconView != null) {
            iconView.setBackgroundResource(resId);
        }
    }

    /**
     * Changes the size only when the icon already has layout params, giving it 54dp width and 49dp
     * height.
     */
    public void resizeIcon() {
        if (iconView != null) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ScreenUtil.dpToPx(49);
                layoutParams.width = ScreenUtil.dpToPx(54);
                iconView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Turning the dot on has no visible effect while the bubble holds text.
     */
    public void setRedDotVisible(boolean isVisible) {
        if (redDotBubble != null) {
            redDotBubble.setDotVisible(isVisible);
        }
    }

    public void setRedDotBubbleText(String text) {
        if (redDotBubble != null) {
            redDotBubble.setBubbleText(text);
        }
    }

    /**
     * Clears the text as well, so both badge parts end up hidden.
     */
    public void clearRedDot() {
        if (redDotBubble != null) {
            redDotBubble.setDotVisible(false);
            redDotBubble.setBubbleText("");
        }
    }

    /**
     * Setting the icon's selected state makes the state drawable switch to its selected entry;
     * returns this so calls can be chained.
     */
    public BottomTabView setTabSelected(boolean isSelected) {
        titleView.setTextColor(isSelected ? getResources().getColor(R.color.main_tab_color_select)
                : getResources().getColor(R.color.main_tab_color_unselect));
        iconView.setSelected(isSelected);
        return this;
    }

    /**
     * A disabled, unselected icon no longer matches the immersing entry, so it falls through to
     * the catch-all unselected drawable.
     */
    public BottomTabView setTabEnabled(boolean enabled) {
        iconView.setEnabled(enabled);
        return this;
    }

    public BottomTabView setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * Returns at once; the icon and title change later, after the background task finishes and
     * posts back to the UI thread.
     */
    public BottomTabView setTabIcons(String tabKey, String iconUnSelected, String iconSelected, String immersingIcon, String immersingUnselctIcon, String iconText) {
        Logger.debug("BottomView", "setIconUnSelectedAndSelected:tabKey " + tabKey + ",iconUnSelected=" + iconUnSelected + ",iconSelected=" + iconSelected + "，iconImmersingSelected=" + immersingIcon + "，iconImmersingUnSelected=" + immersingUnselctIcon);
        cacheTabIcons(tabKey, iconUnSelected, iconSelected, immersingUnselctIcon, iconText);
        return this;
    }

    /**
     * Runs on the UI thread. If all three URLs are empty, it uses only the built-in resources for
     * the tab key. Otherwise, for each state, it uses the cached file if one exists and the
     * resource if not.
     */
    private void applyTabIcons(String tabKey, String iconImmersingUnselctIcon, String iconUnSelected, String iconSelected, String iconText) {
        Logger.debug("BottomView showTabCoin tabKey = " + tabKey + " iconSelected = " + iconSelected);
        Drawable unSelectDrawble = null;
        Drawable selectDrawble = null;
        Drawable immersingDrawble = null;
        Resources resources = activity.getResources();
        // Index 0 is unselected, 1 selected and 2 immersing, as filled in by getTabIconIds.
        int[] tabResIds = getTabIconIds(tabKey);
        int selectRes = tabResIds[1];
        int imersingRes = tabResIds[2];
        int unSelectRes = tabResIds[0];
        // cacheTabIcons has just deleted every cached file in this case, so only resources apply.
        if (areAllEmpty(iconUnSelected, iconSelected, iconImmersingUnselctIcon)) {
            if (unSelectRes != 0) {
                selectDrawble = resources.getDrawable(selectRes);
            }
            if (imersingRes != 0) {
                immersingDrawble = resources.getDrawable(imersingRes);
            }
            if (unSelectRes != 0) {
                unSelectDrawble = resources.getDrawable(unSelectRes);
            }
        } else {
            // These names match what saveBitmap writes, e.g. tabKey "mine" gives
            // "mineSelected.png". A URL that failed to load leaves any earlier file for that state
            // in place, and that file is picked up here.
            File filePathSelect = new File(AppConstants.bottomDir, tabKey + "Selected.png");
            File filePathUnSelect = new File(AppConstants.bottomDir, tabKey + "UnSelected.png");
            File filePathImmersing = new File(AppConstants.bottomDir, tabKey + "ImmersingUnSelected.png");
            if (filePathSelect.exists()) {
                // createFromPath returns null if the file cannot be decoded, which then reaches
                // the null check below.
                selectDrawble = Drawable.createFromPath(filePathSelect.getAbsolutePath());
            } else {
                if (selectRes != 0) {
                    selectDrawble = resources.getDrawable(selectRes);
                }
            }
            if (filePathUnSelect.exists()) {
                unSelectDrawble = Drawable.createFromPath(filePathUnSelect.getAbsolutePath());
            } else {
                if (unSelectRes != 0) {
                    unSelectDrawble = resources.getDrawable(unSelectRes);
                }
            }
            if (filePathImmersing.exists()) {
                immersingDrawble = Drawable.createFromPath(filePathImmersing.getAbsolutePath());
            } else {
                if (imersingRes != 0) {
                    immersingDrawble = resources.getDrawable(imersingRes);
                }
            }
        }
        // If either the selected or the unselected drawable is missing, all three states show the
        // launcher icon, and any drawables that did load are dropped.
        if (selectDrawble == null || unSelectDrawble == null) {
            Drawable fallbackUnSelected = resources.getDrawable(R.mipmap.ic_launcher);
            Drawable fallbackSelected = resources.getDrawable(R.mipmap.ic_launcher);
            iconView.setBackground(buildStateDrawable(resources.getDrawable(R.mipmap.ic_launcher), fallbackSelected, fallbackUnSelected, ScreenUtil.dpToPx(24)));
        } else {
            // The immersing drawable may be null; buildStateDrawable then leaves that state out.
            iconView.setBackground(buildStateDrawable(immersingDrawble, selectDrawble, unSelectDrawble, ScreenUtil.dpToPx(24)));
        }

        // Setting the title here makes it change together with the icon on the UI thread.
        setBottomTitle(iconText);
    }


    /**
     * The three states are processed in turn on the worker thread. applyTabIcons is posted only
     * after all writes and deletes, so it sees the new files.
     */
    private void cacheTabIcons(String tabKey, String iconUnSelected, String iconSelected, String iconImmersingUnSelected, String iconText) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug("BottomView tabKey = " + tabKey);
                // An empty URL removes the cached file, so that state reverts to its built-in
                // resource.
                if (TextUtils.isEmpty(iconSelected)) {
                    Logger.debug("BottomView tabKey = " + tabKey + " iconSelected = " + iconSelected);
                    File file = new File(AppConstants.bottomDir, tabKey + "Selected.png");
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    // The callback does nothing; the bitmap returned by getBitmap is used
                    // directly, and a null result is skipped in saveBitmap.
                    Bitmap bitmap = ImageLoader.with(activity)
                            .load(iconSelected).setCallback(new ImageLoadCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailed(String message) {

                                }
                            }).getBitmap();
                    saveBitmap(bitmap, tabKey, "Selected.png");
                }
                if (TextUtils.isEmpty(iconUnSelected)) {
                    File file = new File(AppConstants.bottomDir, tabKey + "UnSelected.png");
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    Bitmap bitmap = ImageLoader.with(activity).
                            load(iconUnSelected).getBitmap();
                    saveBitmap(bitmap, tabKey, "UnSelected.png");
                }
                if (TextUtils.isEmpty(iconImmersingUnSelected)) {
                    File file = new File(AppConstants.bottomDir, tabKey + "ImmersingUnSelected.png");
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    Bitmap bitmap = ImageLoader.with(activity).
                            load(iconImmersingUnSelected).getBitmap();
                    saveBitmap(bitmap, tabKey, "ImmersingUnSelected.png");
                }
                // applyTabIcons touches views, so it has to run on the UI thread rather than the
                // pool thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyTabIcons(tabKey, iconImmersingUnSelected, iconUnSelected, iconSelected, iconText);
                    }
                });
            }
        });
    }

    /**
     * StateListDrawable uses the first entry whose spec matches, so order matters and the empty
     * catch-all spec must come last. Traced: with selected false and enabled true, the immersing
     * drawable shows if present. With selected true, the selected drawable shows. The unselected
     * drawable shows only when neither matches, e.g. an unselected, disabled icon or a missing
     * immersing drawable.
     */
    private Drawable buildStateDrawable(Drawable immersingDrawable, Drawable selectedDrawable, Drawable unSelectedDrawable, int dimension) {
        StateListDrawable drawable = new StateListDrawable();
        if(immersingDrawable != null){
            drawable.addState(new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled}, immersingDrawable);
        }
        if(selectedDrawable != null){
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if(unSelectedDrawable != null){
            drawable.addState(new int[]{}, unSelectedDrawable);
        }
        // As a view background it is re-bounded to the view's size when drawn, so this square
        // bound does not fix the displayed size.
        drawable.setBounds(0, 0, dimension, dimension);
        return drawable;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    private static boolean areAllEmpty(String a, String b, String c) {
        return TextUtils.isEmpty(a) &&
                TextUtils.isEmpty(b) &&
                TextUtils.isEmpty(c);
    }

    /**
     * Returns {unselected, selected, immersing} resource ids. An unknown key gives the launcher
     * icon for all three, and a null key throws NullPointerException at the String switch.
     */
    private int[] getTabIconIds(String tabKey) {
        int[] tabResIds = new int[3];

        Logger.info("BottomView", "执行默认:" + tabKey);

        switch (tabKey) {
            case "browser":
                tabResIds[0] = R.drawable.common_ic_tab_home_normal;
                tabResIds[1] = R.drawable.common_ic_tab_home_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_home_immersing;
                break;
            case "sitcom":
                tabResIds[0] = R.mipmap.common_ic_tab_sitcom_normal;
                tabResIds[1] = R.mipmap.common_ic_tab_sitcom_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_sitcom_immersing;
                break;

            // "video" uses the launcher icon as its immersing image, and "discover" reuses its
            // normal icon for that slot.
            case "video":
                tabResIds[0] = R.mipmap.tab_icon_video_normal;
                tabResIds[1] = R.mipmap.tab_icon_video_selected;
                tabResIds[2] = R.mipmap.ic_launcher;
                break;
            case "discover":
                tabResIds[0] = R.mipmap.common_ic_tab_discover_normal;
                tabResIds[1] = R.mipmap.common_ic_tab_discover_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_discover_normal;
                break;
            case "mine":
                tabResIds[0] = R.mipmap.common_ic_tab_mine_normal;
                tabResIds[1] = R.mipmap.common_ic_tab_mine_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_mine_immersing;
                break;
            case "taskcenter_h5":
                tabResIds[0] = R.mipmap.common_ic_tab_task_normal;
                tabResIds[1] = R.mipmap.common_ic_tab_task_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_task_immersing;
                break;
            case "take_photo":
                tabResIds[0] = R.mipmap.common_ic_tab_take_photo_normal;
                tabResIds[1] = R.mipmap.common_ic_tab_take_photo_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_take_photo_immersing;
                break;
            case "making":
                tabResIds[0] = R.mipmap.common_ic_tab_making_normal;
                tabResIds[1] = R.mipmap.common_ic_tab_making_selected;
                tabResIds[2] = R.mipmap.common_ic_tab_making_immersing;
                break;
            default:
                tabResIds[0] = R.mipmap.ic_launcher;
                tabResIds[1] = R.mipmap.ic_launcher;
                tabResIds[2] = R.mipmap.ic_launcher;

        }
        return tabResIds;
    }

    /**
     * 将bitmap编码为PNG后以ARGB_4444重新解码
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float w, float h) {
        // Each target size is truncated to int and clamped to at least 1 pixel, so 0.6 becomes 1.
        // The decoded size comes from the encoded bytes, i.e. the scaled size, because decoding
        // writes outWidth and outHeight rather than reading them.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) w), Math.max(1, (int) h), true)
                .compress(Bitmap.CompressFormat.PNG, 80, os);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.outWidth = (int) w;
        options.outHeight = (int) h;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        return BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size(), options);
    }

    /**
     * Keeps the aspect ratio at a fixed height. Example: a 96×48 source with dpToPx(24) equal to
     * 72 gives scale 0.5 and targetW 144, so 144×72 is saved. A null bitmap writes nothing and
     * deletes nothing.
     */
    private static void saveBitmap(Bitmap bitmap, String tabKey, String status) {
        int targetH = ScreenUtil.dpToPx(24);
        if (bitmap != null) {
            float scale = (float) bitmap.getHeight() / (float) bitmap.getWidth();
            float targetW = targetH / scale;
            bitmap = scaleBitmap(bitmap, targetW, targetH);
            FileUtil.saveBitmap(AppConstants.bottomDir, tabKey + status, bitmap, Bitmap.CompressFormat.PNG);
        }
    }


}
