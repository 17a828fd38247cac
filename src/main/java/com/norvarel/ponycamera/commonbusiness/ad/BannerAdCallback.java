/*
 * Callback for banner loads, reporting loaded, exposed, clicked and failed.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

public interface BannerAdCallback {

  void onLoaded();

  void onExposed();

  void onFail(String msg);

  void onClick();
}
