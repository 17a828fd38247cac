/*
 * Turns a router path into a support Fragment, optionally with arguments, by building an IRouter
 * for the path and asking it for a fragment instance. A route that yields no fragment is replaced
 * with an EmptyFragment, so callers get something to show.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.ponycamera.commonbusiness.ui.EmptyFragment;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class FragmentRouterUtils {


    /**
     * 通过跳转路由查找到fragment
     * @param context
     * @param path
     * @return
     */
    public static Fragment createFragment(Activity context, String path) {
        MethodBeat.i(1239);
        // An empty or null path, or a null activity, throws IllegalArgumentException.
        if (TextUtils.isEmpty(path) || context == null) {
            IllegalArgumentException e = new IllegalArgumentException("context and path both cannot be empty");
            MethodBeat.o(1239);
            throw e;
        }
        Fragment fragment = null;
        IRouter router = Router.build(path);
        // Unlike createFragmentWithArgs, a null router leaves the result null here; only a router
        // that returns no fragment falls back to EmptyFragment. The cast throws ClassCastException
        // if the route yields another type.
        if (router != null) {
            fragment = (Fragment) router.getFragment(context);
            if (fragment == null) {
                fragment = new EmptyFragment();
            }
        }
        MethodBeat.o(1239);
        return fragment;
    }

    public static Fragment createFragmentWithArgs(Activity context, String path, Bundle args) {
        MethodBeat.i(1240);
        if (TextUtils.isEmpty(path) || context == null) {
            IllegalArgumentException e = new IllegalArgumentException("context and path both cannot be empty");
            MethodBeat.o(1240);
            throw e;
        }
        Fragment fragment = null;
        IRouter router = Router.build(path);
        // Arguments are attached before getFragment so the created fragment receives them; null
        // args are skipped.
        if (args != null && router != null) {
            router.with(args);
        }
        if (router != null) {
            fragment = (Fragment) router.getFragment(context);
            if (fragment == null) {
                fragment = new EmptyFragment();
            }
        } else {
            // A path with no router still gets an EmptyFragment, so this method never returns
            // null.
            fragment = new EmptyFragment();
        }
        MethodBeat.o(1240);
        return fragment;
    }


}
