// Stand-in for the maker's share SDK (com.norvarel.qu.open.share): the share result callback.
package com.norvarel.qu.open.share;

import org.json.JSONObject;

public interface QShareCallback {

    /** WeChat's answer to a share: status 0 done, else WeChat's error code; channel is the message's target. */
    void shareResult(int status, int channel, JSONObject result);

    /** The share could not be handed to WeChat. */
    void shareError(int channel, Exception e);
}
