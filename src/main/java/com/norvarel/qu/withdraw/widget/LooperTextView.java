/*
 * Rotating tip banner: two stacked TextViews take turns showing the next string from a list
 * supplied by the caller, sliding vertically past each other. setTipList binds the first tip and
 * starts a round. Each round waits 3000 ms and then animates for 1000 ms. When the out animation
 * ends, advance starts the next round, so the loop keeps itself going. The parity of tipIndex,
 * which grows by one for each tip bound, decides which view gets the new tip.
 */
package com.norvarel.qu.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.qu.withdraw.R;

import java.util.List;

/**
 * 提现步骤顶部TextView: 三个attribute
 * 1. text color
 * 2. text size
 * 3. box background
 */
public class LooperTextView extends FrameLayout {
    /**
     * Each Animation object is reused by whichever view plays that role in the current round.
     */
    private Animation inAnimation, outAnimation;
   
    private TextView frontView, backView;
    
    private List<String> tipList; // 提现贴士
    private int tipIndex = 0;   // 当前贴士对应下标index
    private int textColor;     // 字体颜色
    private int textSize;   // 字体大小
    private int backgroundColor;   // 框背景
    private Drawable icon;         // 贴士Icon
    private long lastSwitchTime;   // 上一次贴士切换时间

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes must be read before setupViews, because createTextView applies textColor and
        // textSize as each view is built.
        super(context, attrs, defStyleAttr);
        
        readAttributes(context, attrs);
        setupViews();
        setupAnimations();
    }

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 读取xml中附加属性
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LooperTextView);

        textColor = ta.getColor(R.styleable.LooperTextView_text_color, Color.parseColor("#CA8A00"));
        // The size is kept in px: the default 16 dp becomes 32 px at density 2. createTextView
        // applies it with COMPLEX_UNIT_PX, so it is not scaled a second time.
        textSize = (int) ta.getDimension(R.styleable.LooperTextView_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));
        backgroundColor = ta.getColor(R.styleable.LooperTextView_box_background, Color.parseColor("#FFF6D3"));
        ta.recycle();
    }

    // view初始化设置
    private void setupViews() {
        icon = loadIcon(R.drawable.ic_horn_notice);

        frontView = createTextView();
        backView = createTextView();

        setBackgroundColor(backgroundColor);


        // backView is added first, so frontView is drawn on top at the start.
        addView(backView);
        addView(frontView);
    }

    /**
     * 外部设置提现贴士
     * @param tipList 贴士内容
     */
    public void setTipList(List<String> tipList) {
        this.tipList = tipList;

        // Binding the front view takes tip 0 and leaves tipIndex at 1. switchTip's odd branch then
        // binds tip 1 to backView and brings it in.
        tipIndex = 0;
        bindTip(frontView);

        switchTip();
    }

    // 提现步骤顶部textview动画
    private void setupAnimations() {
        // (0,-1) moves a view from its place upward by its own height; (1,0) brings a view up from
        // one height below into place.
        inAnimation = createSlideAnimation(0, -1);
        outAnimation = createSlideAnimation(1, 0);
        // Only the out animation has a listener; its end schedules the next round. Both animations
        // share the 3000 ms offset and the 1000 ms duration, so they finish together.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 advance();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
        });
    }

    // 切换下一条提示
    private void switchTip() {
        // After binding, the view that just got the new tip runs outAnimation and rises into
        // place, while the other view runs inAnimation and leaves upward. The leaving view is then
        // moved to the front of the drawing order.
        if (tipIndex % 2 == 0) {
            bindTip(frontView);
            
            backView.startAnimation(inAnimation);
            frontView.startAnimation(outAnimation);
            bringChildToFront(backView);
        } else {
            bindTip(backView);

            frontView.startAnimation(inAnimation);
            backView.startAnimation(outAnimation);
            bringChildToFront(frontView);
        }
    }

    // 防抖切换下一条提示
    private void advance() {
        // Ignores calls made within 1000 ms of the last switch. lastSwitchTime starts at 0, so the
        // first call passes; a normal round lasts about 4000 ms.
        if (System.currentTimeMillis() - lastSwitchTime < 1000) {
            return;
        }

        lastSwitchTime = System.currentTimeMillis();
        switchTip();
    }

    // 绑定贴士data
    private void bindTip(TextView textView) {
        // 更新提现贴士icon
        textView.setCompoundDrawables(icon, null, null, null);

        // An empty or null list gives null, and the view keeps its previous text while the icon is
        // still set.
        String tip = getNextTip();
        if (!TextUtils.isEmpty(tip)) {
            textView.setText(tip);
        }
    }

    // 实现贴士轮播循环
    private String getNextTip() {
        // tipIndex is used and then incremented, and the modulo wraps it, so a 3-item list yields
        // items 0,1,2,0,1… while tipIndex itself keeps counting up.
        return isListEmpty(tipList) ? null : tipList.get(tipIndex++ % tipList.size());
    }

    // 创建提示文案textview: 动画控制
    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textView.setCompoundDrawablePadding(10);
        textView.setGravity(Gravity.CENTER);
        // Exactly two lines with an end ellipsis, so longer tips are cut off instead of growing
        // the banner.
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        return textView;
    }
    
    // 创建提示文案动画
    private Animation createSlideAnimation(float start, float end) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF, end);
        animation.setDuration(1000);
        animation.setStartOffset(3000);

        animation.setInterpolator(new DecelerateInterpolator());

        return animation;
    }

    // 读取提现提示icon图片
    private Drawable loadIcon(int resId) {
        Drawable d = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here. The
        // icon comes out 10 px smaller than its minimum size in each dimension.
        d.setBounds(0, 0, d.getMinimumWidth() - 10, d.getMinimumHeight() - 10);
        
        return d;
    }

    /**
     * 判断集合是否为空
     */
    public static boolean isListEmpty(List list) {
        // Treats null and an empty list the same way.
        return list == null || list.isEmpty();
    }
}
