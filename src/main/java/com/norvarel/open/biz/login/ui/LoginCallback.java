// Stand-in for the sign-in callback type of the maker's sign-in SDK; the sign-in stand-in never
// calls it.
package com.norvarel.open.biz.login.ui;

/** Told when a sign-in started with a callback has signed the user in. */
public interface LoginCallback {

    void onCallback(Object result);
}
