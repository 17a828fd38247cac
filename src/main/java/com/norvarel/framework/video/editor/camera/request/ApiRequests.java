/*
 * Adapters that turn a raw JSON string response into an ApiResult whose payload is a given class,
 * then forward it to a wrapped ApiCallback. onSuccess parses the string as ApiResult<clazz> using
 * a ParameterizedType built at runtime. A null parse becomes a NetApiException, code 0 becomes
 * success, and any other code becomes a NetApiException carrying that code and message. Failure
 * and cancel pass straight through. The two nested classes behave identically.
 */
package com.norvarel.framework.video.editor.camera.request;

import com.norvarel.framework.core.utils.JSONUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ApiRequests {

    private static final String TAG = ApiRequests.class.getSimpleName();

    /**
     * clazz is the payload type argument; callback may be null, in which case every event is
     * dropped.
     */
    static final class ResultParsingCallback implements ApiCallback<String> {
        final Class clazz;
        final ApiCallback callback;

        ResultParsingCallback(Class clazz, ApiCallback callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            // Erasure leaves no class literal for ApiResult<clazz>, so the type is described at
            // runtime; for example, clazz FilterListModel gives ApiResult<FilterListModel>.
            ApiResult result = (ApiResult)JSONUtils.fromJson(data, new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return new Class[]{ResultParsingCallback.this.clazz};
                }

                @Override
                public Type getRawType() {
                    return ApiResult.class;
                }

                @Override
                public Type getOwnerType() {
                    // Null owner because ApiResult is a top-level class, not a nested one.
                    return null;
                }
            });
            // A null parse is reported with a fixed message through the message-only constructor,
            // so the exception's code stays 0.
            if(null == result) {
                if(null != this.callback) {
                    this.callback.onFailed(new NetApiException("Post api empty response"));
                }
            } else if(null != this.callback) {
                // Only code 0 counts as success; for example, code 5 with message "x" reaches
                // onFailed as a NetApiException with code 5 and message "x".
                if(0 == result.code) {
                    this.callback.onSuccess(result);
                } else {
                    this.callback.onFailed(new NetApiException(result.code, result.message));
                }
            }

        }

        @Override
        public void onFailed(Throwable tr) {
            // Transport failures pass through untouched, so the callback may get any Throwable,
            // not only NetApiException.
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

    /**
     * Same parsing and routing as ResultParsingCallback, step for step.
     */
    static final class ResultRoutingCallback implements ApiCallback<String> {
        final Class clazz;
        final ApiCallback callback;

        ResultRoutingCallback(Class clazz, ApiCallback callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            ApiResult result = (ApiResult)JSONUtils.fromJson(data, new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return new Class[]{ResultRoutingCallback.this.clazz};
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
            if(null == result) {
                if(null != this.callback) {
                    this.callback.onFailed(new NetApiException("Post api empty response"));
                }
            } else if(null != this.callback) {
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

}
