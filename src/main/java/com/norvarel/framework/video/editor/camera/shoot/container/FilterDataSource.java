/*
 * Fetches the camera filter list from the server, hands it to a RemoteCallback and caches it in
 * CameraConfig. loadFilterList sends a GET to /camera/getFilterList with a plugin version and,
 * when one exists, the user token. It registers this object as both holder and listener for the
 * request. onResponse accepts only that path, a successful result and request type 0. It then
 * passes the model's filterList on and stores the whole model as JSON.
 */
package com.norvarel.framework.video.editor.camera.shoot.container;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.data.FilterListModel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;

public class FilterDataSource implements INewCameraDataSource, HttpHolderCollector, ResponseListener {

    private static String TAG = VEditorApplication.TAG;
    /**
     * May be null; the filter config is still cached without it.
     */
    private final RemoteCallback remoteCallback;
    private Context context;

    public FilterDataSource(RemoteCallback remoteCallback, Context context) {
        this.remoteCallback = remoteCallback;
        this.context = context;
    }


    public void loadFilterList() {
        final String token = AppStateUtils.getToken(VEditorApplication.getApplication());

        final NameValueUtils params = NameValueUtils.init().append("ugc_plugin_version", "0.0.1");
        // The token is optional; without one the request carries only ugc_plugin_version.
        if (!TextUtils.isEmpty(token)) {
            params.append("token", token);
        }
        ApiRequest2 netRequest = ApiRequest2.Builder.get("/camera/getFilterList")
                .setHolder(this)
                .setResponseClass(FilterListModel.class)
                .addParams(params.build())
                .setListener(this).build();
        HttpUtils2.send(BaseApplication.getInstance(), netRequest);

    }

    @Override
    public void onResponse(boolean success, int requestType, String url, String message, Object response) {
        // Matches the path used in loadFilterList; failed or unrelated responses are ignored, so
        // the callback hears nothing and the cached config stays as it was.
        if (TextUtils.equals(url, "/camera/getFilterList") && success && requestType == 0) {
            if (response != null) {
                // Relies on setResponseClass(FilterListModel.class) in loadFilterList for the
                // parsed type.
                FilterListModel listModel = (FilterListModel) response;
                if (remoteCallback != null) {
                    remoteCallback.setFilterInfo(listModel.filterList);
                }
                CameraConfig.setFilterConfig(JSONUtils.toJson(listModel));
            }
        }

    }

    @Override
    public void addHttpHolder(HttpHolder httpHolder) {

    }
}
