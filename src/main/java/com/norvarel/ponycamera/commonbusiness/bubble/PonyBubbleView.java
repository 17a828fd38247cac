/*
 * A LinearLayout that shows either one medal or a rotating list of tasks, and rebuilds its
 * children each time it switches. showMedal and setTasks each clear the children, set orientation,
 * padding and margin, and build new views. They then post BubbleSlideInTask, so slideIn animates
 * the view in from the left edge once its width is known. A BubbleHandler drives timing: message
 * 10 ends a medal and falls back to the tasks or removes the view, and message 11 moves to the
 * next task every five seconds while there are two or more. The shown flag tells clicks and the
 * service which mode is on screen.
 */
package com.norvarel.ponycamera.commonbusiness.bubble;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.bubble.model.PonyBubbleModel;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabManager;
import com.norvarel.ponycamera.commonbusiness.medal.MedalPopManager;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.utils.SpanFactory;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 气泡视图类
 */
public class PonyBubbleView extends LinearLayout implements View.OnClickListener {

    /**
     * 处理气泡消失(10)和任务切换(11)消息
     */
    private class BubbleHandler extends Handler {

        /**
         * The handler is built with the no-argument constructor inside scheduleHide or
         * scheduleRotate, so messages run on the looper of the thread that first scheduled one.
         * Message 10 drops the medal flag before dismiss. Message 11 is ignored when fewer than
         * two tasks are stored.
         */
        @Override
        public void handleMessage(Message msg) {

            MethodBeat.i(918);
            switch (msg.what) {

                case 10:
                    shown.lazySet(false);
                    dismiss();
                    break;

                case 11:
                    if (tasks != null && tasks.size() > 1) {
                        setTasks(false, tasks);
                    }

                default:
            }

            MethodBeat.o(918);
        }
    }

    //勋章相关数据
    private MedalModel medalModel;                          //勋章数据模型
    private NetworkImageView iconView;                      //勋章图标
    private TextView titleView;                             //勋章标题

    //任务相关数据
    private List<PonyBubbleModel.Task> tasks;              //气泡任务模型
    private NetworkImageView taskIconView;                  //图标视图
    private TextView taskTextView;                          //显示任务描述的视图
    /**
     * -1 means no task has been shown yet, and the first setTasks turns it into 0.
     */
    private int currentIndex = -1;                          //当前显示的任务下标

    //共用的处理器相关数据
    private ObjectAnimator slideAnimator;                   //动画控制器
    /**
     * Created lazily by scheduleHide or scheduleRotate and set to null on detach, so it may be
     * null at other times.
     */
    private BubbleHandler handler;                          //消息处理器
    /**
     * Set in showMedal even when the dialog path is taken, so the view counts as a medal until
     * message 10 or a task layout clears it. Writes use lazySet.
     */
    private AtomicBoolean shown = new AtomicBoolean(false);//勋章气泡是否正在展示
    private Pattern digitPattern;                           //数字高亮
    private MedalPopManager medalHelper;                    //勋章相关的处理器

    public boolean isShowingMedal() {
        MethodBeat.i(920);

        boolean shown = this.shown != null && this.shown.get();

        MethodBeat.o(920);
        return shown;
    }

    public PonyBubbleView(Context context) {
        this(context, null);
    }

    public PonyBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodBeat.i(919);
        init();
        MethodBeat.o(919);
    }

    /**
     * 初始化视图
     */
    private void init() {
        MethodBeat.i(921);
        // The view starts INVISIBLE, and only slideIn makes it VISIBLE.
        setVisibility(INVISIBLE);
        // Matches one or more ASCII digits; buildTitleSpan highlights the first such run.
        digitPattern = Pattern.compile("[0-9]+");
        setOnClickListener(this);
        MethodBeat.o(921);
    }

    /**
     * 设置勋章
     *
     * @param newMedalModel  勋章模型
     * @param forceUseBubble 是否是强制显示气泡
     */
    public void showMedal(final MedalModel newMedalModel, final boolean forceUseBubble) {

        MethodBeat.i(922);

        if (newMedalModel == null || getContext() == null) {
            MethodBeat.o(922);
            return;
        }

        // The model is stored before the branch below because both the bubble path and
        // openMedalDialog read it from the field.
        medalModel = newMedalModel;

        //设置背景
        setBackground(getContext().getResources().getDrawable(R.drawable.common_bg_bubble));

        //清除之前布局
        final int childCount = getChildCount();
        if (childCount > 0) {
            removeAllViews();
        }

        //设置勋章控件的布局
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setVisibility(INVISIBLE);
        shown.lazySet(true);

        //检查是否需要换成显示对话框
        if (forceUseBubble || !CommonHelper.shouldShow("key_medal_dialog_show_times", 3)) {
            // The medal layout sits flush, while the task layout uses a 4 dp margin. Either change
            // applies only once the view has a FrameLayout parent.
            setMarginLeft(0);
            int paddingH = ScreenUtil.dp2px(7f);
            int paddingV = ScreenUtil.dp2px(5f);
            setPadding(paddingH, paddingV, paddingH, paddingV);
            createMedalViews();
            if (!TextUtils.isEmpty(medalModel.getIconUrl())) {
                iconView.setImage(medalModel.getIconUrl());
            }
            titleView.setText(buildTitleSpan(medalModel.getTitle()));
            startEntryAnimation();
            // Scheduling the ten-second hide also cancels any pending task rotation.
            scheduleHide(10 * 1000);

            //显示气泡之后的上报
            PageReport.trackShow("achievement", "view_page", JsonParamsBuilder.create().put("context", "bubble").toStringMap());
        } else {
            openMedalDialog();
            CommonHelper.incrementDailyCount("key_medal_dialog_show_times");
        }
        MethodBeat.o(922);
    }

    private void openMedalDialog() {
        // The context is cast to Activity, so the view must be built with an activity context, as
        // PonyBubbleServiceImpl does. When the dialog is dismissed, scheduleHide(0) sends message
        // 10 at once, which returns the view to its tasks or removes it.
        MethodBeat.i(923);
        if (medalHelper == null) {
            medalHelper = new MedalPopManager();
        }
        medalHelper.showMedalDialog(((Activity) getContext()), medalModel, new MedalPopManager.MedalDialogListener() {
            @Override
            public void onBgClick(Dialog dialog) {
            }

            @Override
            public void onClose(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog) {
                MethodBeat.i(916);
                //点击勋章蒙层上报
                PageReport.trackEvent("achievement", "tips_go_click");
                MethodBeat.o(916);
            }

            @Override
            public void onShow(Dialog dialog) {
            }

            @Override
            public void onPopDismiss(Dialog dialog) {
                MethodBeat.i(917);
                scheduleHide(0);
                MethodBeat.o(917);
            }
        });
        MethodBeat.o(923);
    }

    /**
     * 创建勋章的绑定View
     */
    private void createMedalViews() {

        // Builds a 20 dp square icon and then the spanned title; the order of addView puts the
        // icon left of the text in the horizontal layout.
        MethodBeat.i(924);
        //添加图标
        iconView = new NetworkImageView(getContext());
        int iconWidth = ScreenUtil.dip2px(20f);
        int iconHeight = ScreenUtil.dip2px(20f);
        iconView.setImageWidthAndHeight(iconWidth, iconHeight).setImage(medalModel.getIconUrl());
        iconView.setLayoutParams(new LinearLayoutCompat.LayoutParams(iconWidth, iconHeight));

        //添加文字
        titleView = new TextView(getContext());
        titleView.setTextSize(12f);
        titleView.setPadding(ScreenUtil.dp2px(1f), 0, 0, 0);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));


        addView(iconView);
        addView(titleView);
        MethodBeat.o(924);
    }

    /**
     * 定时消失
     *
     * @param delay 延迟时间
     */
    private void scheduleHide(long delay) {

        // Both message kinds are removed first, so a medal hide and a task rotation are not
        // pending together. A delay of zero or less sends message 10 immediately; any other value
        // posts it ten seconds later.
        MethodBeat.i(925);
        if (handler == null) {
            handler = new BubbleHandler();
        }

        //清除消息防止多次显示
        handler.removeMessages(11);
        handler.removeMessages(10);

        //发送延时消息来清除气泡
        if (delay <= 0) {
            handler.sendEmptyMessage(10);
        } else {
            handler.sendEmptyMessageDelayed(10, 10 * 1000);
        }

        MethodBeat.o(925);
    }

    /**
     * 定时切换
     */
    private void scheduleRotate() {

        // Clearing message 10 cancels a pending medal hide, since task content has replaced the
        // medal. With a single task no message is posted, so that task stays until new data
        // arrives.
        MethodBeat.i(926);
        if (handler == null) {
            handler = new BubbleHandler();
        }

        //清除消息防止多次显示
        handler.removeMessages(11);
        handler.removeMessages(10);

        //切换任务
        if (tasks != null && tasks.size() > 1) {
            handler.sendEmptyMessageDelayed(11, 5 * 1000);
        }

        MethodBeat.o(926);
    }


    /**
     * 切换到下一个任务
     */
    public void rotateTasks() {
        // Passes the stored list with checkEquals false, so the index advances even though the
        // data is the same; with no stored tasks setTasks returns early.
        MethodBeat.i(927);
        setTasks(false, tasks);
        MethodBeat.o(927);
    }

    /**
     * With checkEquals true, a list equal by List.equals (element by element) is ignored, which
     * keeps repeated service calls from resetting the rotation. The list is copied into a new
     * ArrayList, so later changes by the caller do not reach the view.
     */
    public void setTasks(final boolean checkEquals, List<PonyBubbleModel.Task> tasks) {

        //数据检查
        MethodBeat.i(928);
        if (tasks == null || tasks.isEmpty()) {
            MethodBeat.o(928);
            return;
        }

        //去重检查
        if (checkEquals && tasks.equals(this.tasks)) {
            MethodBeat.o(928);
            return;
        }

        //保存本地引用
        this.tasks = new ArrayList<>(tasks);

        //在主页上只在发现页显示
        if (isMainActivityShowing() && !TextUtils.equals(BottomTabManager.getCurrentTabKey(), "discover")) {
            setVisibility(View.GONE);
            MethodBeat.o(928);
            return;
        }

        //移动到下一个
        if (currentIndex >= 0 && currentIndex < this.tasks.size()) {
            currentIndex = (currentIndex + 1) % this.tasks.size();
        } else {
            currentIndex = 0;
        }

        // Task mode clears the medal flag, so a medal replaced by tasks no longer counts as shown.
        shown.lazySet(false);

        //清除之前布局
        final int childCount = getChildCount();
        if (childCount > 0) {
            removeAllViews();
        }

        //设置布局属性
        setVisibility(INVISIBLE);
        setBackground(null);
        setMarginLeft(ScreenUtil.dip2px(4f));
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);

        //布局新的内容
        layoutTasks();
        MethodBeat.o(928);
    }

    /**
     * Checks the application's top activity, not this view's own context, by its simple class
     * name.
     */
    private boolean isMainActivityShowing() {

        MethodBeat.i(929);

        final Activity activity = BaseApplication.getInstance().getTaskTop();

        //判断主activity是不是显示
        boolean isMainShow = activity != null && TextUtils.equals("MainActivity", activity.getClass().getSimpleName());

        MethodBeat.o(929);
        return isMainShow;
    }

    private void setMarginLeft(int marginLeft) {
        // Edits the current layout params in place. Before attachment, or under a parent that is
        // not a FrameLayout, nothing changes.
        MethodBeat.i(930);
        if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.leftMargin = marginLeft;
        }
        MethodBeat.o(930);
    }

    /**
     * 布局任务
     */
    private void layoutTasks() {
        // Order matters: the views exist before the slide is posted, and the rotation is scheduled
        // last, so it clears any pending hide and starts this task's five-second timer.
        MethodBeat.i(931);
        createTaskViews();
        startEntryAnimation();
        scheduleRotate();
        MethodBeat.o(931);
    }

    /**
     * 创建任务相关的View
     */
    private void createTaskViews() {

        MethodBeat.i(932);

        // setTasks calls this only with a non-empty stored list, which getCurTask needs.
        if (getCurTask() == null || getContext() == null) {
            MethodBeat.o(932);
            return;
        }

        final int iconSize = ScreenUtil.dp2px(38f);
        final int iconHeight = ScreenUtil.dip2px(36f);
        // The negative top margin pulls the label up by 9 dp so that it overlaps the bottom of the
        // icon.
        final int textMarginTop = -ScreenUtil.dp2px(9f);

        //创建图标
        taskIconView = new NetworkImageView(getContext());
        taskIconView.setImageWidthAndHeight(iconSize, iconHeight).setImage(getCurTask().getIcon());
        taskIconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconHeight));
        // The params passed to addView replace the ones set just above, so the icon slot is 38 dp
        // square while the image is requested at 38 by 36 dp.
        addView(taskIconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        //创建文字
        taskTextView = new TextView(getContext());
        taskTextView.setTextSize(11f);
        taskTextView.setTypeface(Typeface.DEFAULT_BOLD);

        int paddingH = ScreenUtil.dp2px(7f);
        int paddingV = ScreenUtil.dp2px(4f);
        taskTextView.setPadding(paddingH, paddingV, paddingH, paddingV);
        taskTextView.setTextColor(Color.WHITE);
        taskTextView.setGravity(Gravity.CENTER);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        lp.topMargin = textMarginTop;
        taskTextView.setLayoutParams(lp);
        taskTextView.setText(getCurTask().getToast());

        //设置背景
        taskTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_grient_orange));

        //添加文字
        addView(taskTextView);
        MethodBeat.o(932);
    }

    /**
     * 获取当前的任务
     *
     * @return 当前任务
     */
    private PonyBubbleModel.Task getCurTask() {

        // Needs a non-null, non-empty task list. An out-of-range index is reset to 0 and kept, so
        // index 4 with three tasks returns the first task.
        MethodBeat.i(933);
        if (currentIndex < 0 || currentIndex >= tasks.size()) {
            currentIndex = 0;
        }

        PonyBubbleModel.Task task = tasks.get(currentIndex);

        MethodBeat.o(933);
        return task;
    }


    /**
     * 开始入场动画
     */
    private void startEntryAnimation() {

        MethodBeat.i(934);
        // Posting defers slideIn until after the pending layout pass, so getWidth returns the
        // measured width used as the start offset.
        post(new BubbleSlideInTask(this));
        MethodBeat.o(934);
    }

    ///////////////////////////////////////////////////////////////////////////
    //					勋章相关辅助方法
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 滑动动画
     */
    final void slideIn() {

        // The animator is built once, capturing -getWidth() at that moment, and reused until
        // detach. A 300 px wide bubble slides translationX from -300 to 0 over 500 ms with
        // deceleration. A running slide is cancelled before the restart so that two slides never
        // overlap.
        MethodBeat.i(943);

        if (slideAnimator == null) {
            slideAnimator = ObjectAnimator.ofFloat(this, "translationX", -getWidth(), 0);
            slideAnimator.setDuration(500);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
        } else {
            slideAnimator.cancel();
            clearAnimation();
        }

        //显示气泡
        setVisibility(View.VISIBLE);
        slideAnimator.removeAllListeners();
        slideAnimator.start();
        MethodBeat.o(943);
    }

    /**
     * 构建标题标签
     *
     * @param title 标题文字
     * @return ssb
     */
    private SpannableStringBuilder buildTitleSpan(String title) {
        // Only the first run of digits gets the number span and the color. For "Earn 20 in 3 days"
        // the span covers "20" at 5..7, and "3" stays plain. An empty or null title gives an empty
        // builder.
        MethodBeat.i(935);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            ssb.append(title);
            Matcher matcher = digitPattern.matcher(title);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ssb.setSpan(SpanFactory.get(getContext()).createNumberSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF9CE16")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        MethodBeat.o(935);
        return ssb;
    }

    ///////////////////////////////////////////////////////////////////////////
    //					任务相关辅助方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 是否有任务需要显示
     *
     * @return true->有任务  false->没有任务
     */
    private boolean hasTasks() {
        MethodBeat.i(936);
        boolean hasTasks = tasks != null && !tasks.isEmpty();
        MethodBeat.o(936);
        return hasTasks;
    }

    ////////////////////////////////////////////////////////////////////////////
    //					生命周期相关方法
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDetachedFromWindow() {

        // Removing all messages keeps a pending hide or rotation from touching a detached view.
        // Clearing the animator makes the next slideIn rebuild it with the width measured at that
        // time.
        MethodBeat.i(937);
        super.onDetachedFromWindow();

        //清除动画
        clearAnimation();

        //清除处理器引用
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        //清理动画
        slideAnimator = null;

        MethodBeat.o(937);
    }


    ////////////////////////////////////////////////////////////////////////////
    //					用户点击气泡回调
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Every click first needs login, and a false result from checkLogin ends the click. The
        // medal flag then picks the branch: a medal opens the configured page, otherwise the
        // current task's link is followed.
        MethodBeat.i(938);

        //未登录则跳转到登录界面
        if (!LoginHelper.checkLogin(getContext(), true)) {
            MethodBeat.o(938);
            return;
        }

        //勋章气泡与任务气泡分别处理
        if (shown.get()) {
            dismissAndOpen();
        } else {
            onTaskClick();
        }
        MethodBeat.o(938);
    }

    /**
     * 消失并开启相应页面
     */
    private void dismissAndOpen() {

        // The pending hide is removed first, so it cannot dismiss the view again after this manual
        // dismiss has already switched it.
        MethodBeat.i(939);
        //清除消息防止多次开启
        if (handler != null) {
            handler.removeMessages(10);
        }

        dismiss();
        openConfiguredLink();
        MethodBeat.o(939);
    }

    /**
     * 打开配置的链接
     */
    private void openConfiguredLink() {

        MethodBeat.i(940);

        // The page opens only when AppConstants supplies a non-empty URL, but the click is
        // reported either way.
        final String medalUrl = AppConstants.getMedalUrl();
        if (!TextUtils.isEmpty(medalUrl)) {
            QX5WebViewActivity.start(getContext(), medalUrl);
        }

        PageReport.trackEvent("achievement", "bubble_click");
        MethodBeat.o(940);
    }


    /**
     * 消失操作
     */
    private void dismiss() {

        // With stored tasks the view goes back to task mode and moves on one task, for example
        // from index 0 to 1 with three tasks. With no tasks it removes itself from its parent,
        // which ends this bubble.
        MethodBeat.i(941);

        //切换
        if (hasTasks()) {
            setTasks(false, tasks);
        } else {
            ViewGroup container = (ViewGroup) PonyBubbleView.this.getParent();
            if (container != null) {
                container.removeView(PonyBubbleView.this);
            }
        }

        MethodBeat.o(941);
    }

    /**
     * 跳转处理
     */
    private void onTaskClick() {
        // Reads the task at the current index, so a stored task list is needed. Links starting
        // with http, which covers https, open in QX5WebViewActivity, and a key known to
        // BottomTabManager switches the main tab. Any other link is routed only when its scheme is
        // non-empty and is a prefix of the route literal below. Links that fit none of these do
        // nothing.
        MethodBeat.i(942);
        String link = getCurTask().getUrl();
        if (!TextUtils.isEmpty(link)) {

            //网上地址跳转页面，客户端路由地址解析跳转
            if (link.startsWith("http") || link.startsWith("https")) {
                QX5WebViewActivity.start(getContext(), link);
            } else {
                if (BottomTabManager.hasTabFragment(link)) {
                    Navigator.openMainTab(getContext(), link);
                } else {
                    Uri uri = Uri.parse(link);
                    String scheme = uri.getScheme();
                    if (!TextUtils.isEmpty(scheme)) {
                        if ("ponny://com.norvarel.ponycamera".startsWith(scheme)) {
                            Router.build(link).go(getContext());
                        }
                    }
                }
            }
        }
        MethodBeat.o(942);
    }
}
