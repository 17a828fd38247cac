package com.norvarel.open.common.base;

import android.app.Activity;

import com.iclicash.advlib.core.ICliFactory;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.MultiDexApplication;

import java.util.LinkedList;

/**
 * The app's Application base: the running instance, its build flavor and debug switch, and the
 * stack of open activities.
 */
public abstract class BaseApplication extends MultiDexApplication {
    /** System property that picks the flavor (dev, pre or prod); prod when unset. */
    public static final String FLAVOR_PROPERTY = "ponycamera.flavor";

    private static BaseApplication instance;

    private final LinkedList<Activity> tasks = new LinkedList<>();

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        return App.isDebug();
    }

    /** The ad SDK's factory for this app's key. */
    public static ICliFactory getFactory() {
        return ICliFactory.obtainInstance(getInstance(), AppEnvironment.getInstance().getAppKey());
    }

    public static String getCurrentFlavor() {
        return System.getProperty(FLAVOR_PROPERTY, "prod");
    }

    public void addToTask(Activity activity) {
        tasks.remove(activity);
        tasks.add(activity);
    }

    public void exitFromTask(Activity activity) {
        tasks.remove(activity);
    }

    /** Finishes every open activity. */
    public void cleanTask() {
        for (Activity activity : new LinkedList<>(tasks)) {
            activity.finish();
        }
        tasks.clear();
    }

    /** The activity opened last that is still open, or null. */
    public Activity getTaskTop() {
        return tasks.isEmpty() ? null : tasks.getLast();
    }
}
