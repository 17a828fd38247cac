package com.norvarel.open.biz.login.ui;

/** Told when a sign-in started with a callback has signed the user in. */
public interface LoginCallback {

    void onCallback(Object result);
}
