package com.norvarel.framework.video.editor.camera.request;

import com.norvarel.framework.core.utils.JSONUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the raw response string into ApiResult with a payload of clazz, then checks the code
 * before passing it on.
 */
final class ApiRequests$1 implements ApiCallback<String> {
    final Class clazz;
    final ApiCallback callback;

    ApiRequests$1(Class clazz, ApiCallback callback) {
        this.clazz = clazz;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // The hand-built ParameterizedType makes the parser see ApiResult<clazz> rather than raw
        // ApiResult, so the payload is typed as clazz.
        ApiResult result = (ApiResult)JSONUtils.fromJson(data, new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Class[]{ApiRequests$1.this.clazz};
            }

            @Override
            public Type getRawType() {
                return ApiResult.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        });
        // An unparseable or empty body is reported as a failure whose code stays 0.
        if(null == result) {
            if(null != this.callback) {
                this.callback.onFailed(new NetApiException("Post api empty response"));
            }
        } else if(null != this.callback) {
            // Only code 0 succeeds; any other code fails with the server's code and message.
            if(0 == result.code) {
                this.callback.onSuccess(result);
            } else {
                this.callback.onFailed(new NetApiException(result.code, result.message));
            }
        }

    }

    @Override
    public void onFailed(Throwable tr) {
        if(null != this.callback) {
            this.callback.onFailed(tr);
        }

    }

    @Override
    public void onCancel() {
        if(null != this.callback) {
            this.callback.onCancel();
        }

    }
}
