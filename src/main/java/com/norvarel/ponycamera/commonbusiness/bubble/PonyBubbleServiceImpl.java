/*
 * Places one floating bubble into the content view of the top activity and drives it for medals
 * and tasks. Each call asks the application for the top activity and scans android.R.id.content
 * for the first PonyBubbleView child. That child is the only shared state, because the class has
 * no fields. Show requests reuse the found view or post a MedalBubbleTask or TaskBubbleTask that
 * adds a new one at a fixed spot, while hide, next and remove act only on the first bubble found.
 */
package com.norvarel.ponycamera.commonbusiness.bubble;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.bubble.model.PonyBubbleModel;
import com.norvarel.ponycamera.commonbusiness.medal.MedalPopManager;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 气泡管理服务实现
 */
@QkServiceDeclare(api = PonyBubbleService.class, singleton = false)
public class PonyBubbleServiceImpl implements PonyBubbleService {

    /**
     * 显示勋章气泡
     */
    @Override
    public void showMedal(final MedalModel medalModel) {

        MethodBeat.i(905);
        // Plain medal requests do not force the bubble, so PonyBubbleView may show the medal as a
        // dialog instead.
        showMedalWithOption(medalModel, false);
        MethodBeat.o(905);
    }

    /**
     * 显示勋章气泡
     *
     * @param medalModel     勋章模型
     * @param forceUseBubble 是否是强制显示气泡
     */
    @Override
    public void showMedalWithOption(final MedalModel medalModel, boolean forceUseBubble) {

        MethodBeat.i(906);

        //纯粹模式不显示
        if (AppStateUtils.isPureVersion()) {
            MethodBeat.o(906);
            return;
        }

        if (medalModel == null) {
            MethodBeat.o(906);
            return;
        }

        // With no activity, or one that is closing, the call returns and nothing on screen
        // changes.
        final Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            MethodBeat.o(906);
            return;
        }


        //检查是否已经添加了气泡，如果已经存在则显示新的数据
        ViewGroup container = topActivity.findViewById(android.R.id.content);
        // The first PonyBubbleView child found is refreshed in place with the new medal, which
        // replaces whatever it was showing.
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PonyBubbleView) {
                PonyBubbleView bubbleView = (PonyBubbleView) v;
                bubbleView.showMedal(medalModel, forceUseBubble);
                MethodBeat.o(906);
                return;
            }
        }
        // The add is posted to the container's queue. The posted task looks again for an existing
        // bubble before building a new view.
        container.post(new MedalBubbleTask(topActivity, medalModel, forceUseBubble, container));
        MethodBeat.o(906);
    }

    /**
     * Runs from MedalBubbleTask on the container's queue, and repeats the lookup because another
     * request may have added a bubble between posting and running. showMedal is called before
     * addView, so the new view has no parent yet and skips its own left-margin change. The params
     * built here decide where it is placed.
     */
    final static void addMedalBubble(final Activity topActivity, final MedalModel medalModel, final boolean forceUseBubble, final ViewGroup container) {
        MethodBeat.i(915);
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PonyBubbleView) {
                ((PonyBubbleView) v).showMedal(medalModel, forceUseBubble);
                MethodBeat.o(915);
                return;
            }
        }
        final PonyBubbleView bubbleView = new PonyBubbleView(topActivity);
        bubbleView.showMedal(medalModel, forceUseBubble);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        // The top margin is two fifths of the screen height, truncated to int: on a 1920 px tall
        // screen that is 1920 * 2 / 5 = 768 px. The left margin is 14 dp.
        lp.topMargin = (int) (ScreenUtil.getScreenHeight(BaseApplication.getInstance()) * 2.0f / 5.0f);
        lp.leftMargin = ScreenUtil.dip2px(14.0f);
        container.addView(bubbleView, lp);
        MethodBeat.o(915);
    }


    /**
     * 显示任务气泡
     */
    @Override
    public void showTasks(final PonyBubbleModel bubbleModel) {

        MethodBeat.i(907);
        //纯粹模式不显示
        if (AppStateUtils.isPureVersion()) {
            MethodBeat.o(907);
            return;
        }

        if (bubbleModel == null) {
            MethodBeat.o(907);
            return;
        }

        //数据为空执行清理操作
        if (bubbleModel.getTasks() == null || bubbleModel.getTasks().isEmpty()) {
            // A null or empty task list removes the first bubble even while it shows a medal.
            removeBubble();
            MethodBeat.o(907);
            return;
        }

        final Activity topActivity = BaseApplication.getInstance().getTaskTop();

        if (topActivity == null || topActivity.isFinishing()) {
            MethodBeat.o(907);
            return;
        }

        // Unlike the medal path, no lookup happens before posting; TaskBubbleTask does it when
        // run.
        ViewGroup container = topActivity.findViewById(android.R.id.content);
        container.post(new TaskBubbleTask(container, bubbleModel, topActivity));
        MethodBeat.o(907);
    }

    /**
     * Posted through TaskBubbleTask. An existing bubble gets setTasks with checkEquals true, so an
     * equal list leaves it and its rotation timing untouched. A new view has no stored tasks, so
     * the list is stored and, unless the discover-tab rule hides it, shows its first task.
     * Placement matches addMedalBubble.
     */
    final static void addTaskBubble(final ViewGroup container, final PonyBubbleModel bubbleModel, final Activity topActivity) {
        MethodBeat.i(914);
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PonyBubbleView) {
                PonyBubbleView bubbleView = (PonyBubbleView) v;
                bubbleView.setTasks(true, bubbleModel.getTasks());
                MethodBeat.o(914);
                return;
            }
        }
        final PonyBubbleView bubbleView = new PonyBubbleView(topActivity);
        bubbleView.setTasks(true, bubbleModel.getTasks());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;

        lp.topMargin = (int) (ScreenUtil.getScreenHeight(BaseApplication.getInstance()) * 2.0f / 5.0f);
        lp.leftMargin = ScreenUtil.dip2px(14.0f);
        container.addView(bubbleView, lp);
        MethodBeat.o(914);
    }

    /**
     * True for any top activity whose simple class name is not MainActivity, whatever its package.
     */
    private boolean isOffMainActivity(final Activity topActivity) {
        MethodBeat.i(908);
        final String className = topActivity.getClass().getSimpleName();
        boolean isOff = !TextUtils.equals("MainActivity", className);
        MethodBeat.o(908);
        return isOff;
    }

    /**
     * 清理气泡
     */
    public void removeBubble() {
        // Removes only the first PonyBubbleView child, whatever it is showing. Returning right
        // after removeView avoids reading child indexes that have just shifted. This method is not
        // on PonyBubbleService, so callers need the implementation type.
        MethodBeat.i(909);
        final Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            MethodBeat.o(909);
            return;
        }

        ViewGroup container = topActivity.findViewById(android.R.id.content);
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PonyBubbleView) {
                container.removeView(container.getChildAt(i));
                MethodBeat.o(909);
                return;
            }
        }
        MethodBeat.o(909);
    }

    /**
     * 隐藏气泡
     */
    @Override
    public void hideBubble() {
        // A bubble showing a medal keeps its visibility. A task bubble only turns INVISIBLE and
        // stays attached. Pending rotation messages are left in place, so with two or more tasks
        // the next rotation can lay the bubble out and slide it in again.
        MethodBeat.i(910);
        final Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            MethodBeat.o(910);
            return;
        }

        ViewGroup container = topActivity.findViewById(android.R.id.content);
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PonyBubbleView) {
                PonyBubbleView bubbleView = (PonyBubbleView) v;
                if (!bubbleView.isShowingMedal()) {
                    v.setVisibility(View.INVISIBLE);
                }
                MethodBeat.o(910);
                return;
            }
        }
        MethodBeat.o(910);
    }

    /**
     * 下一个任务
     */
    @Override
    public void nextTask() {

        MethodBeat.i(911);
        final Activity topActivity = BaseApplication.getInstance().getTaskTop();
        if (topActivity == null || topActivity.isFinishing()) {
            MethodBeat.o(911);
            return;
        }

        //仅在主页面上切换任务
        if (isOffMainActivity(topActivity)) {
            MethodBeat.o(911);
            return;
        }

        ViewGroup container = topActivity.findViewById(android.R.id.content);
        // Rotation is left to the view, which moves on by one task; see PonyBubbleView.setTasks.
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PonyBubbleView) {
                PonyBubbleView bubbleView = (PonyBubbleView) v;
                bubbleView.rotateTasks();
                MethodBeat.o(911);
                return;
            }
        }
        MethodBeat.o(911);
    }

    /**
     * 显示任务
     */
    @Override
    public void showTaskDialog() {

        MethodBeat.i(912);
        // A new fetcher is created on each call and no reference to it is kept.
        BubbleFeedFetcher fetcher = new BubbleFeedFetcher();
        fetcher.fetchFeed();
        MethodBeat.o(912);
    }

    /**
     * 显示勋章领取界面
     */
    @Override
    public void showMedalDialog() {


        MethodBeat.i(913);
        // Same pattern as showTaskDialog: a fresh MedalPopManager on each call, with no reference
        // kept.
        MedalPopManager feedFetcher = new MedalPopManager();
        feedFetcher.fetchWaitRewardList();

        MethodBeat.o(913);
    }

}
