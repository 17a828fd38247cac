/*
 * Serializable pair of a task id and a callback name. The constructor sets only the task id, so
 * the callback stays null until setCallback is called.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import java.io.Serializable;

public class WebApiCallBackModel implements Serializable {
    private String callback;
    private String task_id;


    public WebApiCallBackModel(String task_id) {
        this.task_id = task_id;

    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
