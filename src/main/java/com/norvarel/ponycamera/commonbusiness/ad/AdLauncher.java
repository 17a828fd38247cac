/*
 * Starts ad requests through the iclicash ad SDK and reports the results to caller callbacks.
 * launch and launchRewardVideo(slot) both delegate to launchWithType with ad type 3 or 4, which
 * wraps the caller's callback in MainThreadAdLoadListener. showRewardVideo builds its own
 * listeners, plays the video as soon as it loads and posts a detain reward after a completed view.
 * All three add shared extras from buildExtras, which reads account, location and user-label data.
 * launchRewardVideo(Activity, ...) and launchBiddingRewardVideo instead drive the incite video
 * with countdown settings from PreferenceUtils and forward playback events to an AdEventListener.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.IMultiAdObject;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.iclicash.advlib.ui.front.InciteADActivity;
import com.iclicash.advlib.ui.front.InciteVideoListener;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.AdSlotUtils;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class AdLauncher {
  /**
   * Assigned in the static block below; MainThreadAdLoadListener uses it as the log tag for load
   * failures.
   */
  public static final String TAG;

  static {
    MethodBeat.i(580);
    TAG = AdLauncher.class.getSimpleName();
    MethodBeat.o(580);
  }

  /**
   * Fired by showRewardVideo for every outcome other than a sent detain reward: empty slot, pure
   * version, no factory, load failure, video error, or closing the ad before the video completed.
   */
  public interface FailCallback {
    void onFail();
  }

  /**
   * Implemented by callers of launch, launchRewardVideo(slot) and launchWithType; onBecauseOfPure
   * is called instead of making any request when AppStateUtils reports the pure version.
   */
  public interface AdLoadCallback {
    void onADLoaded(IMultiAdObject adObject);

    void onAdFailed(String msg);

    void onBecauseOfPure();
  }

  /**
   * 普通广告
   *
   * @param slotId     广告位
   */
  public static void launch(String slotId, AdLoadCallback callback) {
    MethodBeat.i(575);
    // Ad type 3 is the ordinary ad and no reward-video listener is passed.
    launchWithType(slotId, null, 3, callback, null);
    MethodBeat.o(575);
  }

  /**
   * 激励视频广告
   *
   * @param slotId               广告位
   * @param bundle               参数，如果使用默认参数传null
   * @param adLoadCallback       广告加载回调
   * @param adRewardVideoListener 广告播放过程回调
   */
  public static void launchRewardVideo(String slotId, Bundle bundle, AdLoadCallback adLoadCallback,
      AdRequestParam.ADRewardVideoListener adRewardVideoListener) {
    MethodBeat.i(576);
    launchWithType(slotId, bundle, 4, adLoadCallback, adRewardVideoListener);
    MethodBeat.o(576);
  }

  /**
   * 获取到激励广告之后直接展示
   */
  public static void showRewardVideo(String slotId, Bundle bundle, Activity activity,
      int coins, ResponseListener listener, FailCallback failCallback) {
    MethodBeat.i(577);
    // An empty slot fails at once, before any SDK work.
    if (TextUtils.isEmpty(slotId)) {
      if (failCallback != null) {
        failCallback.onFail();
      }
      MethodBeat.o(577);
      return;
    }

    // In the pure version no request is made and the caller only learns of it through
    // failCallback.
    if (AppStateUtils.isPureVersion()) {
      if (failCallback != null) {
        failCallback.onFail();
      }
      MethodBeat.o(577);
      return;
    }

    ICliFactory factory = ICliFactory
        .obtainInstance(BaseApplication.getInstance(), AppEnvironment.getInstance().getAppKey());
    // Only this method shows a toast when no factory is available; launchWithType reports the same
    // case through onAdFailed.
    if (factory == null) {
      MsgUtils.showToast(activity.getApplicationContext(), "获取广告实例失败");
      if (failCallback != null) {
        failCallback.onFail();
      }
      MethodBeat.o(577);
      return;
    }

    IMultiAdRequest adRequest = factory.createNativeMultiAdRequest();
    AdRequestParam.Builder builder = new AdRequestParam.Builder();

    // The ad type is fixed at 4, the reward video, unlike launchWithType where the caller chooses
    // it.
    builder.adslotID(slotId).gdtAppID("YOUR_GDT_APP_ID").adType(4).bannerSize(100, 200);

    builder.adLoadListener(new AdRequestParam.ADLoadListener() {
      @Override
      public void onADLoaded(IMultiAdObject ado) {
        MethodBeat.i(567);
        // The loaded video is shown straight away on the caller's activity; a null ad object ends
        // the flow with no callback at all.
        if (ado != null) {
          ado.showRewardVideo(activity);
        }
        MethodBeat.o(567);
      }

      @Override
      public void onAdFailed(String msg) {
        MethodBeat.i(568);
        PageReport.trackInnoEvent("ad_page", "", "ad_failed", null);
        MsgUtils.showToast(activity.getApplicationContext(), msg);
        if (failCallback != null) {
          failCallback.onFail();
        }
        MethodBeat.o(568);
      }
    });
    builder.adRewardVideoListener(new AdRequestParam.ADRewardVideoListener() {
      // Set only by onVideoComplete and cleared after the reward request, so one completed view
      // leads to at most one /detain/reward call; a close after an unfinished video goes to
      // failCallback instead.
      boolean isCanDetainReward;

      @Override
      public void onAdShow(Bundle bundle) {
      }

      @Override
      public void onAdClick(Bundle bundle) {
      }

      @Override
      public void onAdClose(Bundle bundle) {
        MethodBeat.i(569);
        if (isCanDetainReward) {
          // Negative coins fall back to "10": coins = -5 sends coin=10, coins = 0 sends coin=0,
          // coins = 30 sends coin=30. The server response reaches the caller through listener.
          ApiRequest2 request = ApiRequest2.Builder.post("/detain/reward")
              .addParam("coin", coins < 0 ? "10" : String.valueOf(coins))
              .enableRetry()
              .setListener(listener)
              .build();
          HttpUtils2.sendRequest(BaseApplication.getInstance(), request);
          isCanDetainReward = false;
        } else if (failCallback != null) {
          failCallback.onFail();
        }
        MethodBeat.o(569);
      }

      @Override
      public void onVideoComplete(Bundle bundle) {
        isCanDetainReward = true;
      }

      @Override
      public void onVideoError(Bundle bundle) {
        MethodBeat.i(570);
        if (failCallback != null) {
          failCallback.onFail();
        }
        MethodBeat.o(570);
      }

      @Override
      public void onReward(Bundle bundle) {
      }

      @Override
      public void onSkippedVideo(Bundle bundle) {
      }
    });

    // buildExtras always returns a Bundle, so the extras are always attached here.
    Bundle extraBundle = buildExtras(bundle);
    if (extraBundle != null) {
      builder.extraBundle(extraBundle);
    }

    // A null request from the factory ends here without calling failCallback.
    if (adRequest != null) {
      adRequest.invokeADV(builder.build());
    }
    MethodBeat.o(577);
  }


  /**
   * @param adType         激励视频广告传4，普通广告传3
   */
  public static void launchWithType(String slotId, Bundle bundle, int adType,
      AdLoadCallback adLoadCallback, AdRequestParam.ADRewardVideoListener adRewardVideoListener) {
    MethodBeat.i(578);
    // Unlike showRewardVideo, an empty slot returns silently and no callback is called.
    if (TextUtils.isEmpty(slotId)) {
      MethodBeat.o(578);
      return;
    }

    if (AppStateUtils.isPureVersion()) {
      if (adLoadCallback != null) {
        adLoadCallback.onBecauseOfPure();
      }
      MethodBeat.o(578);
      return;
    }

    ICliFactory factory = ICliFactory
        .obtainInstance(BaseApplication.getInstance(), AppEnvironment.getInstance().getAppKey());
    // A missing factory is reported straight to the callback, so it skips the tracking event and
    // the thread check in MainThreadAdLoadListener.
    if (factory == null) {
      if (adLoadCallback != null) {
        adLoadCallback.onAdFailed("获取广告实例失败");
      }
      MethodBeat.o(578);
      return;
    }

    IMultiAdRequest adRequest = factory.createNativeMultiAdRequest();
    AdRequestParam.Builder builder = new AdRequestParam.Builder();

    builder.adslotID(slotId).gdtAppID("YOUR_GDT_APP_ID").adType(adType).bannerSize(100, 200);

    // The wrapper routes the loaded and failed results through MainThreadAdLoadListener's thread
    // check; a null callback means no load listener is set at all.
    if (adLoadCallback != null) {
      builder.adLoadListener(new MainThreadAdLoadListener(adLoadCallback));
    }
    if (adRewardVideoListener != null) {
      builder.adRewardVideoListener(adRewardVideoListener);
    }
    Bundle extraBundle = buildExtras(bundle);
    if (extraBundle != null) {
      Logger.i("zp_test", "user_label: " + extraBundle.getString("user_label"));
      builder.extraBundle(extraBundle);
    }

    // A null request ends here and no callback is called.
    if (adRequest != null) {
      adRequest.invokeADV(builder.build());
    }
    MethodBeat.o(578);
  }

  /**
   * Writes into the caller's Bundle when one is given, so that object is changed in place and then
   * passed to the SDK; with null a new Bundle is used. The result is never null.
   */
  private static Bundle buildExtras(Bundle originBundle) {
    MethodBeat.i(579);
    Bundle extraBundle = originBundle == null ? new Bundle() : originBundle;
    // memberid is sent only for logged-in users.
    if (AccountManager.isLogin()) {
      extraBundle.putString("memberid", AccountManager.getMemberId());
    }
    //DTUID
    extraBundle.putString("qk_dtu_id", CommonHelper.getAppInfo());
    double[] location = LocationUtils.getLocation(BaseApplication.getInstance());
    // Index 0 is sent as latitude and index 1 as longitude; an array shorter than two skips all
    // four location keys, including the cached city and time.
    if (location.length >= 2) {
      extraBundle.putDouble("key_latitude", location[0]);
      extraBundle.putDouble("key_longitude", location[1]);
      String city = (String) PreferenceUtil.getValue(BaseApplication.getInstance(),
          "key_location_city", "");
      extraBundle.putString("key_location_city", city);
      Long time = (Long) PreferenceUtil.getValue(BaseApplication.getInstance(),
          "key_location_time", 0L);
      extraBundle.putLong("key_location_time", time);

      Logger.d(
          "ad location" + Arrays.toString(location) + "\tcity" + city + "\ttime:"
              + time);
    }

    // 用户标签
    extraBundle.putString("user_label", TextUtils.isEmpty(MmkvUtil.getInstance().getString("key_user_info_occupation")) ?
        "0" : MmkvUtil.getInstance().getString("key_user_info_occupation"));

    MethodBeat.o(579);
    return extraBundle;
  }

  /**
   * 直接播放激励视频
   */
  public static void launchRewardVideo(final Activity activity, final AdEventListener listener, String posId) {
    MethodBeat.i(609);
    // Countdown length and the two texts come from preferences; a time of 0 or less leaves the
    // countdown key out of the bundle.
    int time = PreferenceUtils.getInt("key_incitevideo_time", 0);
    String playingText = PreferenceUtils.getString("key_incitevideo_playing_text");
    String endText = PreferenceUtils.getString("key_incitevideo_end_text");
    Bundle bundle = new Bundle();
    bundle.putBoolean("jump_server", true);
    JSONObject descJson = new JSONObject();
    // Both texts go into one JSON string under "descriptions"; a JSONException is only printed and
    // the bundle is still sent.
    try {
      descJson.put("countdown_award_des", playingText);
      descJson.put("countdown_success_des", endText);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (time > 0) {
      bundle.putInt("countdown", time);
    }

    // countdown_style is 0 when AdManager disables the style, otherwise 1 without a playing text
    // and 2 with one; for example, an empty playingText with the style enabled gives 1.
    if (!AdManager.isCountdownStyleEnabled()) {
      bundle.putInt("countdown_style", 0);
    } else {
      bundle.putInt("countdown_style", TextUtils.isEmpty(playingText) ? 1 : 2);
    }

    bundle.putString("descriptions", descJson.toString());
    // The slot sent is posId mapped through AdSlotUtils.
    bundle.putString("adslotid", AdSlotUtils.getTargetSlotId(posId));
    // Each video event is forwarded to the matching AdEventListener method; with a null listener
    // the video is still shown and the events are dropped.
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
          listener.onAdError();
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
  public static void launchBiddingRewardVideo(final Activity activity, String posId, final AdEventListener listener) {
    MethodBeat.i(610);
    // Uses the shared factory from BaseApplication; a null request returns without telling the
    // listener.
    IMultiAdRequest iMultiAdRequest = BaseApplication.getFactory().createNativeMultiAdRequest();
    if (iMultiAdRequest == null) {
      MethodBeat.o(610);
      return;
    }

    // A null or empty posId is sent as ""; unlike launchRewardVideo, posId is passed as given, not
    // mapped through AdSlotUtils.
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
    // Here the style is not gated by AdManager, so it is never 0: 1 without a playing text, 2 with
    // one.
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
            if (listener != null) {
              listener.onAdError();
            }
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
