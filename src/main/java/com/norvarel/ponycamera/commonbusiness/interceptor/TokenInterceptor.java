/*
 * Acts as both an OkHttp interceptor and a framework request interceptor. The OkHttp path forwards
 * each request with its URL unchanged. The framework path adds a tk query value to POST URLs, and
 * also the login token when one is present.
 */
package com.norvarel.ponycamera.commonbusiness.interceptor;

import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.RequestInterceptor;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor, RequestInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        MethodBeat.i(1135);
        Request originalRequest = chain.request();
        HttpUrl originUrl = originalRequest.url();
        // Rebuilding with the original URL leaves the request as it was, and the response from the
        // rest of the chain is returned as is.
        Request request = originalRequest.newBuilder().url(originUrl).build();
        Response response = chain.proceed(request);
        MethodBeat.o(1135);
        return response;
    }

    //tk字段
    @Override
    public HttpRequest interceptRequest(HttpRequest request) {
        MethodBeat.i(1136);
        if (Method.Post == request.method()) {
            // For a URL "/a", a tk value X and a login token T, the result is "/a?tk=X&token=T".
            // Without a token it is just "/a?tk=X", and requests other than POST are returned
            // untouched.
            String url = request.url() + String.format("?tk=%s", InnoMain.loadInfo(BaseApplication.getInstance()));
            if (!TextUtils.isEmpty(LoginHelper.getToken())) {
                url += String.format("&token=%s", LoginHelper.getToken());
            }
            request.setUrl(url);
        }
        MethodBeat.o(1136);
        return request;
    }
}
