/*
 * Receives the routed results of the info and reward requests separately.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.presenter;

public interface ResponseCallback {

    void onInfoResult(boolean isOk, int code, Object data);

    void onRewardResult(boolean isOk, int code, Object data);
}
