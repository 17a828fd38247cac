/*
 * Fetches the red packet rain activity and claims rewards over HTTP, then turns each raw response
 * into a model or a failure callback on the attached view. Both requests register this presenter
 * as their listener, and onResponse routes each result by request key to the callback object that
 * onViewInited creates, which parses the data with JSONUtils. Responses that arrive before
 * onViewInited, or after the view is gone, are dropped.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.presenter;

import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainConfigModel;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainModel;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainRewardModel;

public class RedPacketRainPresenter extends MvpBasePresenter<RedPacketRainContract.View2> implements ResponseListener,RedPacketRainContract.Presenter {
	
	
	/**
	 * Null until onViewInited runs; onResponse checks it, so responses that arrive earlier are
	 * ignored.
	 */
	private ResponseCallback responseCallback;

	@Override
	public void onViewInited() {
		responseCallback = new ResponseCallback() {
			@Override
			public void onInfoResult(boolean isOk, int code, Object object) {
				if (getView() == null) return;
				// Info counts as valid only when the request succeeded, the code is 0, the data
				// parses, and its rain config has a positive duration; every other case reports
				// onInfoFail.
				if (isOk && code == 0 && object != null) {
					RedPacketRainModel redPacketRainModel = JSONUtils.fromJson(object.toString(), RedPacketRainModel.class);
					if (redPacketRainModel == null) {
						getView().onInfoFail();
						return;
					}
					RedPacketRainConfigModel config = redPacketRainModel.getRainConfig();
					if (config == null || config.getDuration() <= 0) {
						getView().onInfoFail();
						return;
					}
					getView().updateRedPacketInfo(redPacketRainModel);
				} else {
					getView().onInfoFail();
				}
			}

			@Override
			public void onRewardResult(boolean isOk, int code, Object object) {
				if (getView() == null) return;
				if (isOk && code == 0 && object != null) {
					RedPacketRainRewardModel redPacketRainRewardModel = JSONUtils.fromJson(object.toString(), RedPacketRainRewardModel.class);
					if (redPacketRainRewardModel == null) {
						getView().onRewardFail();
						return;
					}
					getView().rewardSuccess(redPacketRainRewardModel);
				} else {
					getView().onRewardFail();
				}
			}
		};
	}

	/**
	 * 拉取红包雨活动信息
	 */
	public void loadRedPacketInfo() {
		ApiRequest2 apiRequest = ApiRequest2.Builder.get("/activity/redRain")
				.setListener(this).build();
		HttpUtils2.send(BaseApplication.getInstance(), apiRequest);
	}

	/**
	 * 领取奖励
	 * @param reward
	 */
	public void receiveReward(int reward) {
		// The reward amount is sent as a string parameter, and the request is built with retry
		// enabled.
		ApiRequest2 apiRequest = ApiRequest2.Builder.post("/activity/redRainReward")
				.addParam("reward", "" + reward)
				.enableRetry()
				.setListener(this).build();
		HttpUtils2.send(BaseApplication.getInstance(), apiRequest);
	}

	@Override
	public void onResponse(boolean success, int resCode, String requestKey, String requestError, Object data) {
		// These keys must stay identical to the paths passed to the builders above, or responses
		// fall through both branches unhandled.
		if ("/activity/redRain".equals(requestKey)) {
			if (responseCallback != null) {
				responseCallback.onInfoResult(success, resCode, data);
			}
		} else if ("/activity/redRainReward".equals(requestKey)) {
			if (responseCallback != null) {
				responseCallback.onRewardResult(success, resCode, data);
			}
		}
	}
}
