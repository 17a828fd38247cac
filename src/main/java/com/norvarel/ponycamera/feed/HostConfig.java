/*
 * Answers com.norvarel.http IConfig queries with fixed app key, package name, version and app type
 * values. It returns false for every feature, flag and whitelist check, and setTheme and
 * clearCache do nothing. Only the application, user id and toast calls reach the running app.
 */
package com.norvarel.ponycamera.feed;

import android.app.Application;
import android.content.Context;

import com.norvarel.http.IConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.RZApplication;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Host settings for the com.norvarel.http IConfig. The version name, version code and app type match
 * FeedConfig's.
 */
public class HostConfig implements IConfig {

  @Override
  public String getAppKey() {
    return "Qhy.ponycamera";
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
  public String getPackageName() {
    return "com.norvarel.ponycamera";
  }

  @Override
  public boolean isFeatureEnabled(int feature) {
    return false;
  }

  @Override
  public void setTheme(int theme) {

  }

  @Override
  public void clearCache() {

  }

  @Override
  public Application getApplication() {
    MethodBeat.i(6218);
    // The same RZApplication instance that FeedConfig.getApplication returns.
    BaseApplication application = RZApplication.getInstance();
    MethodBeat.o(6218);
    return application;
  }

  /**
   * Unlike FeedConfig.getUserId, which gives the nickname or "0", this returns LoginHelper's user
   * id as it is.
   */
  @Override
  public String getUserId() {
    MethodBeat.i(6220);
    // The signed-in user's id; "" when nobody is signed in.
    String userId = LoginHelper.getUserId();
    MethodBeat.o(6220);
    return userId;
  }

  @Override
  public String getAppType() {
    return "80";
  }

  @Override
  public boolean isFlagEnabled(int flag) {
    return false;
  }

  @Override
  public boolean isInWhitelist(Context context) {
    return false;
  }

  @Override
  public void showToast(String message, Type type) {
    MethodBeat.i(6219);
    // Every toast goes through MsgUtils with the application instance, whatever type is passed.
    MsgUtils.showToast(BaseApplication.getInstance(), message);
    MethodBeat.o(6219);
  }
}
