/*
 * Groups the view and presenter types for the red packet rain feature. The view receives either
 * parsed activity info or a parsed reward, or one of two failure callbacks, and the presenter is
 * bound to that view type.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainModel;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainRewardModel;

public class RedPacketRainContract {

    public interface View2 extends MvpView {

        /**
         * 更新红包雨相关信息
         * @param redPacketRainModel
         */
        void updateRedPacketInfo(RedPacketRainModel redPacketRainModel);

        /**
         * 红包雨奖励领取成功
         * @param redPacketRainRewardModel
         */
        void rewardSuccess(RedPacketRainRewardModel redPacketRainRewardModel);

        /**
         * 红包雨信息获取失败（网络原因等）
         */
        void onInfoFail();

        /**
         * 红包雨奖励领取失败
         */
        void onRewardFail();

    }

    public interface Presenter extends IMvpPresenter<View2> {

    }

}
