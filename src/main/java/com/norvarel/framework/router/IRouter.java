package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * One navigation to a route, built by Router.build(path): extras, flags and request code, then
 * go() opens the activity or getFragment() creates the fragment.
 */
public interface IRouter {

    IRouter with(Bundle bundle);

    IRouter with(String key, String value);

    IRouter with(String key, int value);

    IRouter with(String key, long value);

    IRouter with(String key, boolean value);

    /** Put as a parcelable array list. */
    IRouter with(String key, List<? extends Parcelable> value);

    IRouter addFlags(int flags);

    /** With a request code, go() from an Activity or Fragment starts for result. */
    IRouter requestCode(int requestCode);

    /** Opens the route's activity; an unknown route or a fragment route only logs. */
    void go(Context context);

    void go(Fragment fragment);

    /** A new instance of the route's support Fragment with the extras as arguments, or null. */
    Object getFragment(Activity activity);
}
