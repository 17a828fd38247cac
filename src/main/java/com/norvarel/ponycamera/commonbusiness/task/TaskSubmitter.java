/*
 * Submits a named task to the server as a Runnable and reports the outcome through an optional
 * Callback2. run checks for a login token, then builds a retried POST to /task/submitByName with
 * itself as listener and holder. The request carries the token and task name and is sent through
 * HttpUtils2. onResponse turns the returned data into a SumbitTaskModel. Failure paths call onFail
 * and success calls onResponse; without a callback the outcome is dropped.
 */
package com.norvarel.ponycamera.commonbusiness.task;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.model.SumbitTaskModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class TaskSubmitter implements HttpHolderCollector, ResponseListener, Runnable {

    private String taskName;

    public TaskSubmitter(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Stays null with the single-argument constructor, in which case every result is ignored.
     */
    private Callback2 callback = null;

    public TaskSubmitter(String taskName, Callback2 callback) {
        this.taskName = taskName;
        this.callback = callback;
    }

    @Override
    public void run() {
        MethodBeat.i(1168);
        String token = LoginHelper.getToken();
        // Without a token nothing is sent, and the failure is reported synchronously on the thread
        // running run.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFail();
            }
            MethodBeat.o(1168);
            return;
        }

        // The Builder resolves this relative path against the base URL; the token travels as an
        // ordinary form parameter.
        ApiRequest2 request = ApiRequest2.Builder.post("/task/submitByName")
                .setHolder(this)
                .enableRetry()
                .addParam("token", token)
                .addParam("task_name", taskName)
                .setListener(this)
                .build();

        HttpUtils2.send(BaseApplication.getInstance(), request);
        MethodBeat.o(1168);
    }

    /**
     * Holders passed here are discarded.
     */
    @Override
    public void addHttpHolder(HttpHolder holder) {

    }

    @Override
    public void onResponse(boolean success, int statusCode, String message, String originResponse, Object input) {
        MethodBeat.i(1169);
        // Only a successful call with status code 0 and non-null data proceeds. input.toString()
        // is parsed next, so a String data value is used as its own JSON text.
        if (!success || statusCode != 0 || input == null) {
            if (callback != null) {
                callback.onFail();
            }
            MethodBeat.o(1169);
            return;
        }
        // A null from parsing, such as for data that does not match the model, is also reported as
        // failure.
        SumbitTaskModel model = JSONUtils.toObj(input.toString(), SumbitTaskModel.class);
        if (model == null) {
            if (callback != null) {
                callback.onFail();
            }
            MethodBeat.o(1169);
            return;
        }

        if (callback != null) {
            callback.onResponse(model);
        }
        MethodBeat.o(1169);
    }


    public interface Callback2 {
        void onFail();

        void onResponse(SumbitTaskModel model);
    }

}
