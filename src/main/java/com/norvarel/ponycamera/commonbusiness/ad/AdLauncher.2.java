package com.norvarel.ponycamera.commonbusiness.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.iclicash.advlib.ui.front.InciteADActivity;
import com.iclicash.advlib.ui.front.InciteVideoListener;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.commonbusiness.utils.AdSlotUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLauncher {

    /**
     * 直接播放激励视频
     */
    public static void showInciteVideo(final Activity activity, final AdEventListener listener, String posId) {
        MethodBeat.i(609);
        int time = PreferenceUtils.getInt("key_incitevideo_time", 0);
        String playingText = PreferenceUtils.getString("key_incitevideo_playing_text");
        String endText = PreferenceUtils.getString("key_incitevideo_end_text");
        Bundle bundle = new Bundle();
        bundle.putBoolean("jump_server", true);
        JSONObject descJson = new JSONObject();
        try {
            descJson.put("countdown_award_des", playingText);
            descJson.put("countdown_success_des", endText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (time > 0) {
            bundle.putInt("countdown", time);
        }

        if (!AdManager.isCountdownStyleEnabled()) {
            bundle.putInt("countdown_style", 0);
        } else {
            bundle.putInt("countdown_style", TextUtils.isEmpty(playingText) ? 1 : 2);
        }

        bundle.putString("descriptions", descJson.toString());
        bundle.putString("adslotid", AdSlotUtils.getTargetSlotId(posId));
        InciteADActivity.showInciteVideo(activity, null, bundle, new InciteVideoListener() {
            @Override
            public void onVideoComplete(Bundle bundle) {
                MethodBeat.i(595);
                if (listener != null) {
                    listener.onVideoComplete();
                }
                MethodBeat.o(595);
            }

            @Override
            public void onVideoFail(Bundle bundle) {
                MethodBeat.i(596);
                if (listener != null) {
                    listener.onVideoFail();
                }
                MethodBeat.o(596);
            }

            @Override
            public void onADShow(Bundle bundle) {
                MethodBeat.i(597);
                if (listener != null) {
                    listener.onAdShow();
                }
                MethodBeat.o(597);
            }

            @Override
            public void onADClick(Bundle bundle) {
                MethodBeat.i(598);
                if (listener != null) {
                    listener.onAdClick();
                }
                MethodBeat.o(598);
            }

            @Override
            public void onADClose(Bundle bundle) {
                MethodBeat.i(599);
                if (listener != null) {
                    listener.onAdClose();
                }
                MethodBeat.o(599);
            }

            @Override
            public void onReward(Bundle bundle) {
                MethodBeat.i(600);
                if (listener != null) {
                    listener.onReward();
                }
                MethodBeat.o(600);
            }
        });
        MethodBeat.o(609);
    }

    /**
     * 加载激励视频
     */
    public static void loadRewardAd(final Activity activity, String posId, final AdEventListener listener) {
        MethodBeat.i(610);
        IMultiAdRequest iMultiAdRequest = BaseApplication.getFactory().createNativeMultiAdRequest();
        if (iMultiAdRequest == null) {
            MethodBeat.o(610);
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            posId = "";
        }

        int time = PreferenceUtils.getInt("key_incitevideo_time", 0);
        String playingText = PreferenceUtils.getString("key_incitevideo_playing_text");
        String endText = PreferenceUtils.getString("key_incitevideo_end_text");

        Bundle bundle = new Bundle();
        bundle.putBoolean("jump_server", true);
        JSONObject descJson = new JSONObject();
        try {
            descJson.put("countdown_award_des", playingText);
            descJson.put("countdown_success_des", endText);
        } catch (JSONException e) {
        }
        if (time > 0) {
            bundle.putInt("countdown", time);
        }
        bundle.putInt("countdown_style", TextUtils.isEmpty(playingText) ? 1 : 2);
        bundle.putString("descriptions", descJson.toString());
        com.iclicash.advlib.core.AdRequestParam.Builder builder = new com.iclicash.advlib.core.AdRequestParam.Builder();
        iMultiAdRequest.invokeADV(builder.adslotID(posId)
                .gdtAppID("")
                .adType(4)
                .bannerSize(100, 200)
                .adLoadListener(new RewardVideoLoadListener(activity, listener))
                .adRewardVideoListener(new AdRequestParam.ADRewardVideoListener() {
                    @Override
                    public void onAdShow(Bundle bundle) {
                        MethodBeat.i(601);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        MethodBeat.o(601);
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {
                        MethodBeat.i(602);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        MethodBeat.o(602);
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        MethodBeat.i(603);
                        if (listener != null) {
                            listener.onAdClose();
                        }
                        MethodBeat.o(603);
                    }

                    /**
                     * 激励视频播放完成时回调
                     *
                     * @param bundle
                     */
                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        MethodBeat.i(604);
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                        MethodBeat.o(604);
                    }

                    /**
                     * 激励视频播放出错时回调
                     *
                     * @param bundle
                     */
                    @Override
                    public void onVideoError(Bundle bundle) {
                    }

                    /**
                     * 激励视频广告奖励到账回调
                     *
                     * @param bundle
                     */
                    @Override
                    public void onReward(Bundle bundle) {
                        MethodBeat.i(605);
                        if (listener != null) {
                            listener.onReward();
                        }
                        MethodBeat.o(605);
                    }

                    /**
                     * 激励视频广告跳过视频横幅(可选回调)
                     *
                     * @param bundle
                     */
                    @Override
                    public void onSkippedVideo(Bundle bundle) {
                    }
                }).extraBundle(bundle).build());
        MethodBeat.o(610);
    }

}
