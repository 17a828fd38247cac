/*
 * Fetches template details for a key with a GET to /camera/getTemplateInfo and reports the result
 * to a Callback. requestTemplateInfo builds the request with this object as its listener.
 * onResponse ignores other paths and calls onUpdate only when the request succeeded with code 0
 * and both the response and its slide bean are non-null; every other outcome calls onFail.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.preview;

import android.text.TextUtils;

import com.norvarel.framework.video.editor.camera.ponny.template.model.PonyTemplateInfoModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.ui.TemplateBean;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;

public class PreViewHandler implements ResponseListener {

    /**
     * May be null; each call on it is guarded by a null check.
     */
    private Callback callback;

    public PreViewHandler(Callback callback) {
        this.callback = callback;
    }

    public void requestTemplateInfo(String key) {
        // A null or empty key returns without sending a request or calling the callback.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ApiRequest2 httpRequest = ApiRequest2.Builder.get("/camera/getTemplateInfo")
                .addParam("key", key)
                .setResponseClass(PonyTemplateInfoModel.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(),httpRequest);
    }

    @Override
    public void onResponse(boolean isSuccess, int requestCode, String requestPath, String message, Object responseObj) {
        if (TextUtils.equals("/camera/getTemplateInfo", requestPath)) {

            if (isSuccess && requestCode == 0 && responseObj != null) {
                // The cast relies on the response class set in requestTemplateInfo.
                PonyTemplateInfoModel model = (PonyTemplateInfoModel) responseObj;
                if (model.getSlideBean() == null) {
                    if (callback != null) {
                        callback.onFail();
                    }
                } else {
                    if (callback != null) {
                        callback.onUpdate(model.getSlideBean());
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }

        }
    }


    public interface Callback {
        void onUpdate(TemplateBean.SlideBean slideBean);

        void onFail();
    }
}
