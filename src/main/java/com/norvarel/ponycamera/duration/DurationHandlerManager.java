/*
 * Reports how long a feed video was watched to the "/timer/submit" endpoint and shows the first
 * medal that comes back in a bubble. The annotation registers the class as the ProgressCallback
 * service. FeedStatusHandler reaches it through ServiceManager. onProgress filters and clamps the
 * values, then posts a request with this object as listener, so the reply arrives in onResponse.
 */
package com.norvarel.ponycamera.duration;

import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.common.MedalListResponse;
import com.norvarel.ponycamera.commonbusiness.common.ProgressCallback;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

@QkServiceDeclare(
        api = ProgressCallback.class
)
public class DurationHandlerManager implements ProgressCallback,ResponseListener {
    @Override
    public void onProgress(String gid,long playTime, long duration) {
        MethodBeat.i(6266);

        // 未登录不上报
        if(!AccountManager.isLoggedIn()){
            // Every exit calls MethodBeat.o with the same id passed to MethodBeat.i at entry, so
            // any new early return must keep that pairing.
            MethodBeat.o(6266);
            return;
        }

        // Values of 0 or 1 are not sent; for example playTime 1 with duration 30 returns here
        // without a request.
        if(playTime<=1||duration<=1){
            MethodBeat.o(6266);
            return;
        }

        // 播放时长不超过总时长
        if( (playTime+1)>=duration){
            playTime = duration;
        }

        Log.d("devduration","reportDuration: "+gid+"\tplayTime"+playTime+"\tduration"+duration);
        // The request carries the account token and has retry enabled, and the body is parsed into
        // MedalListResponse before it reaches onResponse.
        ApiRequest2 request = ApiRequest2.Builder.post("/timer/submit")
                .addParam("token", AccountManager.getToken())
                .addParam("gid",gid)
                .addParam("play_time",String.valueOf(playTime))
                .addParam("duration",String.valueOf(duration))
                .enableRetry()
                .setListener(this)
                .setResponseClass(MedalListResponse.class)
                .build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
        MethodBeat.o(6266);
    }

    @Override
    public void onResponse(boolean success, int statusCode, String url, String message, Object response) {
       MethodBeat.i(6267);
       // Replies for any other url do nothing here beyond closing the trace.
       if(TextUtils.equals(url,"/timer/submit")){
           // A failed call, a nonzero status code or a null body all end silently with no bubble.
           if(!(success&&statusCode==0&&response!=null)){
               MethodBeat.o(6267);
               return;
           }
           MedalListResponse reward = (MedalListResponse) response;
           if(reward!=null){
               //展示奖励气泡
               List<MedalModel> list = reward.getMedalList();
               if(list!=null&&!list.isEmpty()){
                   // Only the first medal in the list is shown, even when the server returns
                   // several.
                   MedalModel model = list.get(0);
                   ServiceManager.get(PonyBubbleService.class)
                           .showMedal(model);

               }

           }
       }
       MethodBeat.o(6267);
    }
}
