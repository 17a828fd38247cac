/*
 * Callback that receives a single int result from the withdraw service.
 */
package com.norvarel.qu.withdraw.callback;

public interface ResultCallback {

    void onResult(int result);
}
