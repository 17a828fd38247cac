/*
 * Callback that receives one string result; the questionnaire passes the reward value.
 */
package com.norvarel.qu.withdraw.widget;

public interface ResultListener {

    void onResult(String data);
}
