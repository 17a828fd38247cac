package com.norvarel.ponycamera.commonbusiness.bubble;

import com.norvarel.ponycamera.commonbusiness.bubble.model.PonyBubbleModel;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;

/**
 * 气泡管理服务
 */
public interface PonyBubbleService {

    /**
     * 收纳气泡
     */
    void hideBubble();

    /**
     * 显示任务气泡
     *
     * @param bubbleModel 气泡模型
     */
    void showTasks(PonyBubbleModel bubbleModel);

    /**
     * 显示勋章气泡
     *
     * @param medal 勋章模型
     */
    void showMedal(MedalModel medal);

    /**
     * 显示勋章气泡
     *
     * @param medal          勋章模型
     * @param forceUseBubble 是否是强制显示气泡
     */
    void showMedalWithOption(MedalModel medal, boolean forceUseBubble);

    /**
     * 下一个任务
     */
    void nextTask();

    /**
     * 显示气泡任务对话框
     */
    void showTaskDialog();

    /**
     * 显示勋章对话框
     */
    void showMedalDialog();
}
