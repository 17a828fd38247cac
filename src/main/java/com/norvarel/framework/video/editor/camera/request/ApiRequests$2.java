package com.norvarel.framework.video.editor.camera.request;

import com.norvarel.framework.core.utils.JSONUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the response string into ApiResult typed with clazz and routes it by its code.
 */
final class ApiRequests$2 implements ApiCallback<String> {
    final Class clazz;
    final ApiCallback callback;

    ApiRequests$2(Class clazz, ApiCallback callback) {
        this.clazz = clazz;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // getActualTypeArguments supplies clazz as the generic argument, so the payload is parsed
        // as that class, not as an untyped map.
        ApiResult result = (ApiResult)JSONUtils.fromJson(data, new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Class[]{ApiRequests$2.this.clazz};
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
        // A null parse result becomes a message-only NetApiException, so its code is 0.
        if(null == result) {
            if(null != this.callback) {
                this.callback.onFailed(new NetApiException("Post api empty response"));
            }
        } else if(null != this.callback) {
            // A non-zero code is never delivered as success; it fails carrying code and message.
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
