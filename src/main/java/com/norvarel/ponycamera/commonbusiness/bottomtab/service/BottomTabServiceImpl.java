/*
 * Fetches the bottom tab configuration from the server and hands a non-empty tab list to
 * BottomTabObservable. updateTabStatus sends nothing unless a user is logged in and the app is not
 * the pure version. Otherwise it builds a GET request carrying the account token, with
 * BottomConfigModel as the response type and ConfigResponseHandler as the listener. That handler
 * calls back into onConfigResponse, which filters failed or empty replies before updating
 * observers.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab.service;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.BottomConfigModel;
import com.norvarel.ponycamera.commonbusiness.observer.BottomTabObservable;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Registers this class with the service framework as the implementation of BottomTabService.
 */
@QkServiceDeclare(api = BottomTabService.class)
public class BottomTabServiceImpl implements BottomTabService
{
    @Override
    public void updateTabStatus()
    {
        MethodBeat.i(814);
        if (!AccountManager.isLogin() || AppStateUtils.isPureVersion())
        {
            MethodBeat.o(814);
            return;
        }

        ApiRequest2 request = ApiRequest2.Builder.get("/app/updateBottomTabStatus")
                .addParam("token", AccountManager.getToken())
                .setResponseClass(BottomConfigModel.class)
                .setListener(ConfigResponseHandler.INSTANCE)
                .build();

        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(814);
    }

    /**
     * Ignores the reply unless the transport succeeded, the business code is 0 and data is
     * present. The cast to BottomConfigModel relies on the response class set on the request.
     */
    static final void onConfigResponse(boolean isOriginSuccess, int code, String message, String originResponse, Object rspData)
    {
        MethodBeat.i(815);
        if (!isOriginSuccess || code != 0 || rspData == null)
        {
            MethodBeat.o(815);
            return;
        }

        BottomConfigModel configModel = (BottomConfigModel) rspData;
        // A null or empty list leaves the current tabs untouched instead of clearing them.
        if(configModel.getBottomTabModels() == null || configModel.getBottomTabModels().isEmpty()){
            MethodBeat.o(815);
            return;
        }
        BottomTabObservable.getInstance().updateBottomTabs(configModel.getBottomTabModels());
        MethodBeat.o(815);
        return;
    }
}
