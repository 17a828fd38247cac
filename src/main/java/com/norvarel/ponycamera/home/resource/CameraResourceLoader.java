/*
 * Process-wide singleton that fetches the camera template list and the filter list over HTTP,
 * storing each successful response in CameraConfig as a JSON string. It is both the holder and the
 * response listener for its own requests, so onResponse tells the two apart by request path. The
 * two load calls are independent and can complete in either order. Each sends its request with the
 * application context rather than the activity.
 */
package com.norvarel.ponycamera.home.resource;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.video.editor.camera.data.FilterListModel;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

public class CameraResourceLoader implements HttpHolderCollector, ResponseListener {

    /**
     * Held weakly so the singleton does not keep an activity alive. Each load call replaces it
     * with the latest activity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization makes that creation happen once, even
     * across threads.
     */
    private static class SingletonHolder {
        private static CameraResourceLoader INSTANCE;

        static {
            MethodBeat.i(377);
            INSTANCE = new CameraResourceLoader();
            MethodBeat.o(377);
        }
    }

    private CameraResourceLoader() {
    }

    public static CameraResourceLoader getInstance() {
        MethodBeat.i(378);
        CameraResourceLoader cameraResourceLoader = SingletonHolder.INSTANCE;
        MethodBeat.o(378);
        return cameraResourceLoader;
    }

    /**
     * A response is stored only when it succeeded, carries request id 0 and has data. In any other
     * case the previous CameraConfig value is left untouched. The cast for each path must match
     * the response class set when that request was built.
     */
    @Override
    public void onResponse(boolean isSuccess, int requestId, String path, String message, Object data) {
        MethodBeat.i(379);
        if (TextUtils.equals(path, "/camera/getFilterList")) {
            if (!isSuccess || requestId != 0 || data == null) {
                MethodBeat.o(379);
                return;
            }

            CameraConfig.setFilterConfig(JSONUtils.toJSON((FilterListModel) data));

        } else if (TextUtils.equals(path, "/camera/getTemplateList")) {
            if (!isSuccess || requestId != 0 || data == null) {
                MethodBeat.o(379);
                return;
            }

            CameraConfig.setTemplateConfig(JSONUtils.toJSON((PonnyTemplateBean) data));
        }

        MethodBeat.o(379);
    }

    @Override
    public void addHttpHolder(HttpHolder httpHolder) {
    }

    /**
     * Requests the templates; the parsed PonnyTemplateBean reaches onResponse, which saves it as
     * the template config.
     */
    public void loadTemplateList(Activity activity) {
        MethodBeat.i(380);
        this.activityRef = new WeakReference<>(activity);
        ApiRequest2 request = ApiRequest2.Builder.get("/camera/getTemplateList")
                .setHolder(this)
                .setResponseClass(PonnyTemplateBean.class)
                .setListener(this)
                .build();
        HttpUtils2.sendRequest(BaseApplication.getInstance(), request);
        MethodBeat.o(380);
    }

    /**
     * Requests the filters; the parsed FilterListModel reaches onResponse and is saved as the
     * filter config.
     */
    public void loadFilterList(Activity activity) {
        MethodBeat.i(381);
        this.activityRef = new WeakReference<>(activity);
        ApiRequest2 request = ApiRequest2.Builder.get("/camera/getFilterList")
                .setHolder(this)
                .setResponseClass(FilterListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.sendRequest(BaseApplication.getInstance(), request);
        MethodBeat.o(381);
    }
}
