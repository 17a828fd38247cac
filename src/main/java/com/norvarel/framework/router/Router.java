/*
 * Keeps a static map from path to class, filled once when Router is first loaded by walking
 * RouteTable.ROUTES. Each build(path) creates a fresh Router that collects extras, flags and a
 * request code; go and getFragment then look the path up in that map. go only launches classes
 * that are Activities, and getFragment only creates support Fragments. init is separate: it starts
 * the module lifecycles and never touches the route map.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.router.support.AbsLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the screens marked @Route by their path. The paths come from the classes of RouteTable,
 * read once; a path may carry a query whose parameters become string extras.
 */
public class Router implements IRouter {

    private static final String TAG = "Router";

    /**
     * Written by the static initializer and by register, and read by every navigation; the
     * concurrent map lets lookups from any thread run without locking.
     */
    private static final Map<String, Class<?>> routes = new ConcurrentHashMap<>();

    static {
        for (String name : RouteTable.ROUTES) {
            // Uses Router's own class loader, whereas init uses the context's.
            Class<?> type = find(name, Router.class.getClassLoader());
            if (type != null) {
                register(type);
            }
        }
    }

    private final String path;

    private final Bundle extras = new Bundle();

    private int flags;

    /**
     * -1 means no request code; any value of 0 or more, including 0, makes go start for a result.
     */
    private int requestCode = -1;

    private Router(String url) {
        // Example: "/feed/detail?id=7&tab=hot" gives the path "/feed/detail" and the string extras
        // id="7" and tab="hot". A repeated name keeps only its first value, and later with() calls
        // on the same key overwrite it.
        int query = url.indexOf('?');
        path = query < 0 ? url : url.substring(0, query);
        if (query >= 0) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    public static IRouter build(String path) {
        return new Router(path);
    }

    /**
     * Creates every module lifecycle of RouteTable.COMPONENTS that is in the build and calls its
     * init(). The Application calls this once, at start.
     */
    public static void init(Context context) {
        for (String name : RouteTable.COMPONENTS) {
            Class<?> type = find(name, context.getClassLoader());
            if (type == null) {
                continue;
            }
            // newInstance needs an accessible no-argument constructor. If one module cannot be
            // created, an IllegalStateException is thrown and the modules after it are not
            // started.
            try {
                ((AbsLifecycle) type.newInstance()).init();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create module " + name, e);
            }
            // Assumes the class carries @Component; its value is used only for the log line.
            Logger.info(TAG, "module started: " + type.getAnnotation(Component.class).value());
        }
    }

    /** Adds the @Route paths of a class; a path that is taken already keeps its class. */
    static void register(Class<?> type) {
        for (String route : type.getAnnotation(Route.class).value()) {
            // With putIfAbsent, the first class registered for a path keeps it, so the order of
            // ROUTES resolves conflicts.
            routes.putIfAbsent(route, type);
        }
    }

    private static Class<?> find(String name, ClassLoader loader) {
        try {
            // initialize=false loads the class without running its static initializers; a class
            // missing from the build returns null.
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public IRouter with(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }

    @Override
    public IRouter with(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    @Override
    public IRouter with(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    @Override
    public IRouter with(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    @Override
    public IRouter with(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    @Override
    public IRouter with(String key, List<? extends Parcelable> value) {
        // Copied because Bundle stores only an ArrayList of parcelables; a null list is stored as
        // null.
        extras.putParcelableArrayList(key, value == null ? null : new ArrayList<>(value));
        return this;
    }

    @Override
    public IRouter addFlags(int flags) {
        // Flags are OR-ed together, so repeated calls accumulate them instead of replacing them.
        this.flags |= flags;
        return this;
    }

    @Override
    public IRouter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void go(Context context) {
        Intent intent = intent(context);
        if (intent == null) {
            return;
        }
        // From an Activity with no request code this falls through to a plain startActivity.
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
                return;
            }
        } else {
            // A non-Activity context has no task to join, so the launch needs NEW_TASK, and any
            // request code is ignored here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void go(Fragment fragment) {
        Intent intent = intent(fragment.getContext());
        if (intent == null) {
            return;
        }
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    @Override
    public Object getFragment(Activity activity) {
        Class<?> type = routes.get(path);
        // A path that maps to an Activity returns null here, just as an unknown path does.
        if (type == null || !Fragment.class.isAssignableFrom(type)) {
            Logger.warn(TAG, "no fragment for route " + path);
            return null;
        }
        try {
            Fragment fragment = (Fragment) type.newInstance();
            fragment.setArguments(extras);
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create fragment " + type.getName(), e);
        }
    }

    /** The explicit intent for the route's activity with the extras and flags, or null. */
    private Intent intent(Context context) {
        // The context is used only to build the explicit Intent, and any class that is not an
        // Activity yields null.
        Class<?> type = routes.get(path);
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            Logger.warn(TAG, "no activity for route " + path);
            return null;
        }
        Intent intent = new Intent(context, type);
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }
}
