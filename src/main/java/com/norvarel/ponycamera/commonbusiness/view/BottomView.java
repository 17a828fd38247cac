/*
 * A bottom-navigation tab shows a title, an icon, a coin indicator and a numeric red-dot badge.
 * setTabIcons hands the remote icon URLs to a pool thread. That thread fetches each bitmap, scales
 * it to 24dp high and caches it as a PNG in IconDirs.tabIconDir under tabKey plus "Selected.png"
 * or "UnSelected.png". It then posts applyTabIcons to the UI thread, which builds a
 * StateListDrawable from the cached files or from bundled per-key resources. The icon's selected
 * state, set by setTabSelected, chooses which image is shown.
 */
package com.norvarel.ponycamera.commonbusiness.view;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.BitmapFileUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.ponycamera.commonbusiness.IconDirs;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qkui.reddot.QkBubbleRedDotView;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback;
import com.norvarel.qukan.ui.utils.NumberUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class BottomView extends RelativeLayout {
    TextView titleView;
    ImageView iconView;
    private QkBubbleRedDotView redDotView;
    private ImageView coinIconView;
    private Activity activity;
    private static AtomicInteger tabCounter = new AtomicInteger(0);


    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here, and an Activity is required because the background loader
     * needs activity.runOnUiThread to reach the UI thread.
     */
    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(553);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // The exit mark is recorded before throwing, so the MethodBeat.i(553) entry still gets
            // its matching o(553).
            IllegalArgumentException e = new IllegalArgumentException("上下文必须为activity");
            MethodBeat.o(553);
            throw e;
        }
        // Inflating with attachToRoot true makes this RelativeLayout the parent, so the
        // findViewById lookups below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_bottom_view, this, true);
        titleView = findViewById(R.id.tv_tab);
        iconView = findViewById(R.id.iv_tab);
        coinIconView = findViewById(R.id.iv_tab_coin);
        redDotView = findViewById(R.id.view_reddot);
        MethodBeat.o(553);
    }

    public void setBottomTitle(String title) {
        MethodBeat.i(554);
        if (null != titleView) {
            titleView.setText(title);
        }
        MethodBeat.o(554);
    }

    public void setBottomBg(int drawbale) {
        MethodBeat.i(555);
        if (null != iconView) {
            iconView.setBackgroundResource(drawbale);
        }
        MethodBeat.o(555);
    }

    /**
     * state is passed straight to setVisibility, so callers give VISIBLE, INVISIBLE or GONE.
     */
    public void setBadge(int state, String text) {
        MethodBeat.i(556);
        if (null != coinIconView) {
            coinIconView.setVisibility(state);
        }
        // The red dot appears only for a positive number: "3" shows "3", while "0", "-2", "abc",
        // "" and null all hide it.
        if (!TextUtils.isEmpty(text) && NumberUtils.isNumeric(text) && Integer.valueOf(text) > 0) {
            redDotView.setVisibility(VISIBLE);
            redDotView.setText(text);
        } else {
            redDotView.setVisibility(GONE);
        }
        MethodBeat.o(556);
    }

    /**
     * Selecting the icon view switches its StateListDrawable to the state_selected image built in
     * createStateDrawable; returning this lets calls be chained.
     */
    public BottomView setTabSelected(boolean selected) {
        MethodBeat.i(557);
        titleView.setTextColor(selected ? getResources().getColor(R.color.main_tab_color_select) : getResources().getColor(R.color.main_tab_color_unselect));
        iconView.setSelected(selected);
        MethodBeat.o(557);
        return this;
    }

    /**
     * The method returns before any icon is applied, because loading runs on a pool thread and the
     * UI update is posted back later.
     */
    public BottomView setTabIcons(String tabKey, String iconUnSelected, final String iconSelected, final String title) {
        MethodBeat.i(558);
        LogUtils.d("BottomView", "setIconUnSelectedAndSelected:tabKey " + tabKey + ",iconUnSelected=" + iconUnSelected + ",iconSelected=" + iconSelected);
        // 绑定资源
        loadTabIcons(tabKey, iconUnSelected, iconSelected, title);
        MethodBeat.o(558);
        return this;
    }

    /**
     * This must run on the UI thread because it sets the background of iconView; loadTabIcons
     * posts it there.
     */
    private void applyTabIcons(String tabKey, String iconUnSelected, String iconSelected, String title) {
        MethodBeat.i(559);
        LogUtils.d("BottomView showTabCoin tabKey = " + tabKey + " iconSelected = " + iconSelected);
        Drawable drawableUnSelected = null;
        Drawable drawableSelect = null;
        Resources resources = activity.getResources();
        // tabIndex,0 unselect icon,1,select icon
        int[] resArray = getTabIconRes(tabKey);

        // When neither URL is given, cached files are ignored and the bundled icons for tabKey are
        // used.
        if (isBothIconsEmpty(iconUnSelected, iconSelected)) { // both icons are empty,need use default .
            drawableUnSelected = resArray[0] != 0 ? resources.getDrawable(resArray[0]) : drawableUnSelected;
            drawableSelect = resArray[0] != 0 ? resources.getDrawable(resArray[1]) : drawableSelect;
        } else {
            // These names must match what saveBitmapToFile writes (name + suffix), or downloaded
            // icons are never found.
            File downloadIconFileSelect = new File(IconDirs.tabIconDir, tabKey + "Selected.png");
            File downloadIconFileNormal = new File(IconDirs.tabIconDir, tabKey + "UnSelected.png");

            // A downloaded file takes priority over the bundled resource, and each state falls
            // back on its own.
            if (downloadIconFileSelect.exists()) {
                drawableSelect = Drawable.createFromPath(downloadIconFileSelect.getAbsolutePath());
            } else {
                drawableSelect = resArray[1] == 0 ? null : resources.getDrawable(resArray[1]);
            }

            if (downloadIconFileNormal.exists()) {
                drawableUnSelected = Drawable.createFromPath(downloadIconFileNormal.getAbsolutePath());
            } else {
                drawableUnSelected = resArray[0] == 0 ? null : resources.getDrawable(resArray[0]);
            }
        }

        // Drawable.createFromPath returns null for a file it cannot decode. In that case both
        // states use the launcher icon rather than showing only one state.
        if (drawableSelect == null || drawableUnSelected == null) {
            //防止出现空指针，添加默认图像
            Drawable drawableDefault = resources.getDrawable(R.mipmap.ic_launcher);
            StateListDrawable defBackground = createStateDrawable(resources.getDrawable(R.mipmap.ic_launcher), drawableDefault, ScreenUtil.dp2px(24.0F));
            iconView.setBackground(defBackground);
        } else {
            // Both states have a drawable here.
            StateListDrawable background = createStateDrawable(drawableSelect, drawableUnSelected, ScreenUtil.dp2px(24.0F));
            iconView.setBackground(background);
        }
        setBottomTitle(title);
        MethodBeat.o(559);
    }

    /**
     * This runs on a pool thread: it handles the selected icon and posts an apply, then handles
     * the unselected icon and posts a second apply. The first apply can therefore still see an
     * unselected file left from an earlier call; the second sees both files in their final state.
     */
    private void loadTabIcons(final String tabKey, final String iconUnSelected, final String iconSelected, final String title) {
        MethodBeat.i(560);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(552);
                LogUtils.d("BottomView tabKey = " + tabKey);
                // An empty URL deletes any cached file, so applyTabIcons falls back to the bundled
                // image for that state.
                if (TextUtils.isEmpty(iconSelected)) {
                    LogUtils.d("BottomView tabKey = " + tabKey + " iconSelected = " + iconSelected);
                    File selectIconFile = new File(IconDirs.tabIconDir, tabKey + "Selected.png");
                    if (selectIconFile.exists()) {
                        selectIconFile.delete();
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(548);
                            applyTabIcons(tabKey, iconUnSelected, iconSelected, title);
                            MethodBeat.o(548);
                        }
                    });
                } else {
                    // The loader's getBitmap result is used synchronously on this worker thread.
                    Bitmap bitMapSelected = ImageLoader.with(activity).load(iconSelected).setCallback(new ImageLoadCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(String exception) {
                        }
                    }).getBitmap();

                    // If the bitmap is null, nothing is written and any older cached file for this
                    // state remains in use.
                    saveBitmapToFile(bitMapSelected, tabKey, "Selected.png");

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(549);
                            applyTabIcons(tabKey, iconUnSelected, iconSelected, title);
                            MethodBeat.o(549);
                        }
                    });
                }

                // Same handling for the unselected icon as for the selected one above.
                if (TextUtils.isEmpty(iconUnSelected)) {
                    File unSelectIconFile = new File(IconDirs.tabIconDir, tabKey + "UnSelected.png");
                    if (unSelectIconFile.exists()) {
                        unSelectIconFile.delete();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(550);
                            applyTabIcons(tabKey, iconUnSelected, iconSelected, title);
                            MethodBeat.o(550);
                        }
                    });
                } else {
                    Bitmap bitMapUnSelected = ImageLoader.with(activity).load(iconUnSelected)
                            .getBitmap();
                    saveBitmapToFile(bitMapUnSelected, tabKey, "UnSelected.png");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(551);
                            applyTabIcons(tabKey, iconUnSelected, iconSelected, title);
                            MethodBeat.o(551);
                        }
                    });
                }
                MethodBeat.o(552);
            }
        });
        MethodBeat.o(560);
    }

    /**
     * 设置状态
     */
    private StateListDrawable createStateDrawable(Drawable drawableSelect, Drawable drawableNormal, int widthAndHeight) {
        MethodBeat.i(561);
        // StateListDrawable uses the first state set that matches. The selected entry must
        // therefore be added before the empty set, which matches every state.
        StateListDrawable background = new StateListDrawable();
        if (drawableSelect != null) {
            background.addState(new int[]{android.R.attr.state_selected}, drawableSelect);
        }
        if (drawableNormal != null) {
            // An empty state set acts as the default image whenever the view is not selected.
            background.addState(new int[]{}, drawableNormal);
        }
        // Bounds are a square of widthAndHeight pixels; callers pass 24dp.
        background.setBounds(0, 0, widthAndHeight, widthAndHeight);
        MethodBeat.o(561);
        return background;
    }

    private static boolean isBothIconsEmpty(String iconUnSelected, String iconSelected) {
        MethodBeat.i(562);
        boolean both = TextUtils.isEmpty(iconUnSelected) && TextUtils.isEmpty(iconSelected);
        MethodBeat.o(562);
        return both;
    }

    /**
     * Index 0 holds the unselected resource and index 1 the selected one. tabKey must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private int[] getTabIconRes(String tabKey) {
        MethodBeat.i(563);
        // tabIndex,0 unselect icon,1,select icon
        int[] result = new int[2];
        LogUtils.i("BottomView", "执行默认:" + tabKey);
        switch (tabKey) {
            case "home":
                result[0] = R.mipmap.common_ic_tab_walk_normal;
                result[1] = R.mipmap.common_ic_tab_walk_selected;
                break;
            case "taskcenter_h5":
                result[0] = R.mipmap.common_ic_tab_sport_normal;
                result[1] = R.mipmap.common_ic_tab_sport_selected;
                break;
            case "mine":
                result[0] = R.mipmap.common_ic_tab_mine_normal;
                result[1] = R.mipmap.common_ic_tab_mine_selected;
                break;
            case "video":
                result[0] = R.mipmap.tab_icon_video_normal;
                result[1] = R.mipmap.tab_icon_video_selected;
                break;
            // Unknown tab keys get the launcher icon for both states.
            default:
                result[0] = R.mipmap.ic_launcher;
                result[1] = R.mipmap.ic_launcher;
                break;
        }
        MethodBeat.o(563);
        return result;
    }

    /**
     * This re-encodes origin as PNG and decodes it again, preferring ARGB_4444.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        MethodBeat.i(564);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 80;

        // PNG is lossless, so the quality value of 80 has no effect on the bytes.
        origin.compress(Bitmap.CompressFormat.PNG, quality, stream);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inSampleSize 1, the decoder keeps the original pixel size; outWidth and outHeight
        // are outputs the decoder fills in. The resize to icon size happens in the caller's
        // createScaledBitmap.
        options.inSampleSize = 1;
        options.outWidth = (int) newWidth;
        options.outHeight = (int) newHeight;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), options);
        MethodBeat.o(564);
        return bitmap;
    }

    /**
     * 文件名为 name + suffix，例如 homeSelected.png（选中）、homeUnSelected.png（未选中）
     *
     * @param bitmap
     * @param name
     * @param suffix
     */
    private static void saveBitmapToFile(Bitmap bitmap, String name, String suffix) {
        MethodBeat.i(565);
        // iconSize is the target height in pixels, for example 72 at a density of 3.
        int iconSize = ScreenUtil.dp2px(24.0F);

        // The width keeps the aspect ratio at that height. For a 100×50 bitmap, height/width is
        // 0.5, so the width is 72 / 0.5 = 144.
        if (bitmap != null) {
            //根据比例重新计算图片宽度
            float width = iconSize * 1.0f / (bitmap.getHeight() * 1.0f / bitmap.getWidth());
            // Math.max(1, …) keeps the width at least 1 pixel for very tall images, where rounding
            // could reach 0 and createScaledBitmap would reject it.
            bitmap = Bitmap.createScaledBitmap(scaleBitmap(bitmap, width, iconSize), Math.max(1, Math.round(width)), iconSize, true);
            // The file is written as name + suffix inside tabIconDir, the same path applyTabIcons
            // checks with exists().
            BitmapFileUtil.saveBitmap(IconDirs.tabIconDir, name + suffix, bitmap, Bitmap.CompressFormat.PNG);
        }
        MethodBeat.o(565);
    }
}
