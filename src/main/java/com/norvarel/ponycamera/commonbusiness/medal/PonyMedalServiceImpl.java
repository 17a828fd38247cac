/*
 * Submits a medal by name to the server. When the response lists earned medals, the first one goes
 * to PonyBubbleService together with whether the name is in ALLOWED_NAMES. Submissions are skipped
 * unless the user is logged in and the name is non-empty, and the request itself is marked for
 * retry.
 */
package com.norvarel.ponycamera.commonbusiness.medal;

import android.text.TextUtils;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.medal.model.PonySubmitMedalModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

/**
 * The annotation ties this class to MedalService as its api.
 */
@QkServiceDeclare(api = MedalService.class)
public class PonyMedalServiceImpl implements MedalService {


    /**
     * Does a linear scan of ALLOWED_NAMES with TextUtils.equals, which treats two nulls as equal.
     * For example, take_photo gives true and any other name gives false.
     */
    private boolean containsName(String name){
        MethodBeat.i(1041);
        boolean result = false;
        for (String item : ALLOWED_NAMES) {
            if(TextUtils.equals(name, item)){
                result = true;
                break;
            }
        }
        MethodBeat.o(1041);
        return result;
    }

    @Override
    public void submitMedal(String name) {
        MethodBeat.i(1042);
        // No request is made for a logged-out user or for a null or empty name.
        if (!AccountManager.isLoggedIn() || TextUtils.isEmpty(name)){
            MethodBeat.o(1042);
            return;
        }

        // POSTs the token and name with retry enabled and parses the reply into
        // PonySubmitMedalModel.
        ApiRequest2 apiRequest = ApiRequest2.Builder.post("/medal/submitByName")
                .addParam("token", AccountManager.getToken())
                .addParam("name", name)
                .setResponseClass(PonySubmitMedalModel.class)
                .enableRetry()
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, String rawData,
                            Object model) {
                        MethodBeat.i(1040);
                        // Failed, nonzero-code or empty responses are dropped without any
                        // feedback.
                        if (!success || code != 0 || model == null) {
                            MethodBeat.o(1040);
                            return;
                        }
                        PonySubmitMedalModel medalModel = (PonySubmitMedalModel) model;

                        if (medalModel == null) {
                            MethodBeat.o(1040);
                            return;
                        }
                        List<MedalModel> items = medalModel.getMedalList();
                        if (items != null && !items.isEmpty()) {
                            // Only the first returned medal is shown. The boolean option is true
                            // only when the submitted name is in ALLOWED_NAMES.
                            ServiceManager.get(PonyBubbleService.class)
                                    .showMedalWithOption(items.get(0), containsName(name));
                        }

                        MethodBeat.o(1040);
                    }

                }).build();
        HttpUtils2.execute(BaseApplication.getInstance(), apiRequest);
        MethodBeat.o(1042);
    }
}
