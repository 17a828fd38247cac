/*
 * Loads banner ads in two ways. load drives an AdRequest bound to an ADBanner, and delivered
 * content is handled on the activity's UI thread, where it either updates the banner or reports
 * failure. loadView uses the multi-ad request with BannerLoadListener, which binds the ad into the
 * given FrameLayout; a missing request is reported on the main thread through BannerFailConsumer
 * and notifyFail. isDtuAllowed checks the device code against a disable list kept in preferences.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliUtils;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.commonbusiness.utils.AdSlotUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BannerAdLoader {

  public static void load(final Activity activity, String slotId, final ADBanner banner,
      final BannerAdCallback callback) {
    MethodBeat.i(591);
    AdRequest adRequest = BaseApplication.getFactory().getADRequest_3();
    // A missing request fails at once on the caller's thread and leaves the banner untouched.
    if (adRequest == null) {
      if (callback != null) {
        callback.onFail("");
      }
      MethodBeat.o(591);
      return;
    }
    banner.setAdRequest(adRequest);
    adRequest.bindAdContentListener(new ICliUtils.AdContentListener() {
      @Override
      public void onContentDelivered(final ICliBundle bundle) {
        MethodBeat.i(582);
        // The UI-thread hop needs the activity, so with a null activity delivered content is
        // dropped and no callback is called.
        if (activity == null) {
          MethodBeat.o(582);
          return;
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            MethodBeat.i(581);
            // A null bundle counts as a failure.
            if (bundle == null) {
              if (callback != null) {
                callback.onFail("");
              }
              MethodBeat.o(581);
              return;
            }

            // A non-empty lastError counts as a failure, and its text is not passed on. The banner
            // is always updated otherwise; onExposed is called only when callback is non-null.
            if (!TextUtils.isEmpty(bundle.lastError)) {
              if (callback != null) {
                callback.onFail("");
              }
            } else {
              banner.UpdateView(bundle);
              if (callback != null) {
                callback.onExposed();
              }
            }
            MethodBeat.o(581);
          }
        });
        MethodBeat.o(582);
      }
    });
    Bundle parms = new Bundle();
    adRequest
        .InvokeADV(AdSlotUtils.getTargetSlotId(slotId), 1, 100, 200, parms);
    MethodBeat.o(591);
  }

  /**
   * @param slotId   广告位
   * @param layout   父容景
   * @param callback 广告加载回调
   */
  public static void loadView(String slotId, FrameLayout layout, BannerAdCallback callback) {
    MethodBeat.i(592);
    IMultiAdRequest adRequest = BaseApplication.getFactory()
        .createNativeMultiAdRequest();

    // The slot is mapped through AdSlotUtils; the layout serves both as the SDK's view container
    // and as the place where BannerLoadListener binds the loaded ad.
    AdRequestParam param = new AdRequestParam.Builder()
        .adslotID(AdSlotUtils.getTargetSlotId(slotId))
        .gdtAppID("YOUR_GDT_APP_ID")
        .bannerSize(100, 200)
        .adType(3)
        .expectedPicSize(640, 320)
        .adLoadListener(new BannerLoadListener(callback, layout))
        .adViewContainer(layout)
        .build();

    // The missing-request failure is emitted as "" and observed on the Android main thread, so the
    // callback receives it on the main thread, as it does for later load failures.
    if (adRequest == null) {
      io.reactivex.Observable.just("")
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(new BannerFailConsumer(callback))
          .subscribe();
      MethodBeat.o(592);
      return;
    }

    adRequest.invokeADV(param);
    MethodBeat.o(592);
  }

  /**
   * The message is ignored; the callback always receives "".
   */
  static final void notifyFail(BannerAdCallback callback, String msg) throws Exception {
    MethodBeat.i(594);
    if (callback != null) {
      callback.onFail("");
    }
    MethodBeat.o(594);
  }

  /**
   * Returns false only when the device code equals an entry of the JSON string list stored under
   * key_bidding_sdk_dtu_disable; a missing or empty preference gives true.
   */
  public static boolean isDtuAllowed() {
    MethodBeat.i(593);
    List<String> list = new ArrayList<>();
    String deviceId = DeviceCodeUtils.getDeviceCode(BaseApplication.getInstance());
    String dtuList = PreferenceUtils.getString("key_bidding_sdk_dtu_disable");
    if (!TextUtils.isEmpty(dtuList)) {
      list = JSONUtils.parseList(dtuList, String.class);
    }
    if (!list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).equals(deviceId)) {
          MethodBeat.o(593);
          return false;
        }
      }
    }
    MethodBeat.o(593);
    return true;
  }
}
