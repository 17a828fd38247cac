/*
 * Supplies the host app's values and actions to the video feed through BaseAbilityFromHost. These
 * include login state, version and app ids, user and device ids, the ad factory, bar heights in
 * pixels, tab names and the task-center navigation. The constructor registers the instance with
 * the default EventBus, so every instance, including each FeedStatusHandler, receives LoginEvent
 * on the main thread. When such an event leaves the account signed out, the feed is reset.
 */
package com.norvarel.ponycamera.feed;

import android.app.Activity;
import android.app.Application;

import com.iclicash.advlib.core.ICliFactory;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.qbase.account.LoginEvent;
import com.norvarel.ponycamera.RZApplication;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedConfig extends com.norvarel.feed.video.config.BaseAbilityFromHost {

  public FeedConfig() {
    MethodBeat.i(6202);
    // This registration is what lets onEventMainThread receive LoginEvent, so creating an instance
    // is enough to subscribe it.
    EventBus.getDefault().register(this);
    MethodBeat.o(6202);
  }

  @Override
  public boolean isFeedEnabled() {
    MethodBeat.i(6203);
    // The feed switch is whatever AppStateUtils.requireLogin returns for the application, not the
    // login state that isLoggedIn reports.
    boolean enabled = AppStateUtils.requireLogin(BaseApplication.getInstance());
    MethodBeat.o(6203);
    return enabled;
  }

  @Override
  public boolean isLoggedIn() {
    MethodBeat.i(6204);
    boolean loggedIn = AccountManager.isLoggedIn();
    MethodBeat.o(6204);
    return loggedIn;
  }

  @Override
  public String getAppId() {
    return "YOUR_APP_ID";
  }

  @Override
  public String getVersionName() {
    return "1.1.2.0709.1559";
  }

  @Override
  public int getVersionCode() {
    return 10012;
  }

  @Override
  public Application getApplication() {
    MethodBeat.i(6205);
    BaseApplication application = RZApplication.getInstance();
    MethodBeat.o(6205);
    return application;
  }

  @Override
  public String getChannelId() {
    MethodBeat.i(6206);
    // The channel id handed to the feed is the API base URL string from AppConstants.
    String channelId = AppConstants.getApiBaseUrl();
    MethodBeat.o(6206);
    return channelId;
  }

  @Override
  public String getUserId() {
    MethodBeat.i(6207);
    String nickname = LoginHelper.getNickname();
    // An empty nickname is sent as "0", while a null nickname passes through as null because
    // "".equals(null) is false; the feed's user id here is the nickname, not an account id.
    if("".equals(nickname)){
      nickname = "0";
    }
    MethodBeat.o(6207);
    return nickname;
  }

  @Override
  public boolean isDebug() {
    MethodBeat.i(6208);
    boolean debug = App.isDebug();
    MethodBeat.o(6208);
    return debug;
  }

  @Override
  public boolean isFullscreenEnabled() {
    return true;
  }

  @Override
  public String getDeviceId() {
    MethodBeat.i(6209);
    // The device id given to the feed is the login token from LoginHelper.
    String deviceId = LoginHelper.getToken();
    MethodBeat.o(6209);
    return deviceId;
  }

  @Override
  public String getAppType() {
    return "80";
  }

  @Override
  public Activity getTopActivity() {
    MethodBeat.i(6210);
    Activity taskTop = BaseApplication.getInstance().getTaskTop();
    MethodBeat.o(6210);
    return taskTop;
  }

  @Override
  public void openTaskCenter() {
    MethodBeat.i(6211);
    // When checkLogin returns false the method stops without opening the task center.
    if (!LoginHelper.checkLogin(BaseApplication.getInstance(), true)) {
      MethodBeat.o(6211);
      return;
    }
    Navigator.openMainTab(BaseApplication.getInstance(), "taskcenter_h5");
    MethodBeat.o(6211);
  }

  @Override
  public void resetFeed() {
    MethodBeat.i(6212);
    super.resetFeed();
    MethodBeat.o(6212);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoginEvent event) {
    MethodBeat.i(6213);
    // Only an event that leaves the account signed out clears the feed; login events with a
    // signed-in account change nothing.
    if (!AccountManager.isLoggedIn()) {
      resetFeed();
    }
    MethodBeat.o(6213);
  }

  @Override
  public ICliFactory getAdFactory() {
    MethodBeat.i(6214);
    ICliFactory factory = BaseApplication.getFactory();
    MethodBeat.o(6214);
    return factory;
  }

  @Override
  public String getAdAppId() {
    return "YOUR_AD_APP_ID";
  }

  @Override
  public int getTabHeight() {
    MethodBeat.i(6215);
    // dp2px turns density-independent units into pixels, so 30 dp on a screen with density 3.0
    // gives 90 px.
    int height = com.norvarel.framework.core.utils.ScreenUtil.dp2px(30);
    MethodBeat.o(6215);
    return height;
  }

  @Override
  public int getBottomBarHeight() {
    MethodBeat.i(6216);
    int height = com.norvarel.framework.core.utils.ScreenUtil.dp2px(50);
    MethodBeat.o(6216);
    return height;
  }

  @Override
  public int getHeaderHeight() {
    MethodBeat.i(6217);
    int height = com.norvarel.framework.core.utils.ScreenUtil.dp2px(50);
    MethodBeat.o(6217);
    return height;
  }

  @Override
  public String getRecommendTabName() {
    return "推荐";
  }

  @Override
  public String getOriginalTabName() {
    return "原创";
  }
}
