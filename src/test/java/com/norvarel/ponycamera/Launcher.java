package com.norvarel.ponycamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

/**
 * The start command: {@code mvn -B test -Dtest=Launcher [-Dlaunch.route=<route or activity class>]
 * [-Dlaunch.user=<user id>]}.
 * Robolectric creates the manifest's Application; this starts the stub API server and points the
 * app at it, launches the manifest's launcher activity, opens the named route or activity from
 * there, idles the main looper and prints each visible view of the screen and of the dialogs open
 * over it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static final String ROUTE_PROPERTY = "launch.route";
    /** A user id: that user is signed in before the launch, as the sign-in SDK would do it. */
    public static final String USER_PROPERTY = "launch.user";
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    @Test
    public void start() throws IOException {
        startApiServer();
        try {
            // Robolectric's media player plays a source it knows: each video here lasts 15 s.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
            ShadowDeviceCodec.install();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application " + app.getClass().getName() + " started; API at "
                    + AppConstants.getApiBaseUrl());
            System.out.println("Modules initialised:\n" + moduleLogs());
            String user = System.getProperty(USER_PROPERTY, "");
            if (!user.isEmpty()) {
                AccountManager.saveUser(new UserModel(user, "t-" + user, "Pony", "", false));
                System.out.println("Signed in: user " + user + ", token t-" + user);
            }
            Activity activity = launch(app);
            // {base} in the route stands for the stub server, as in its seed.
            String route = System.getProperty(ROUTE_PROPERTY, "").replace("{base}", ApiStubServer.baseUrl());
            if (!route.isEmpty()) {
                activity = open(activity != null ? activity : app, route);
            }
            if (activity != null) {
                System.out.print(describeScreen(activity));
                System.out.print(describeDialogs());
            }
        } finally {
            Launcher.stopApiServer();
        }
    }

    /** Starts the stub API server and points the app's base URL at it. */
    public static void startApiServer() throws IOException {
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.start());
    }

    /** Stops the stub server and takes the app's base URL off it. */
    public static void stopApiServer() {
        ApiStubServer.stop();
        System.clearProperty(AppConstants.API_PROPERTY);
    }

    /** What the module lifecycles logged in their init(), one line each. */
    public static String moduleLogs() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("ModuleMapping".equals(item.tag)) {
                out.append("  ").append(item.msg).append('\n');
            }
        }
        return out.toString();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity; null when its class is not in the build. */
    public static Activity launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            System.out.println("The manifest names no launcher activity");
            return null;
        }
        return start(intent, "Launcher activity");
    }

    /**
     * Opens an activity class, or a route through the Router, from the given context. A fragment
     * route (a page the server's tab config can name) is shown over the given activity.
     */
    public static Activity open(Context from, String route) {
        if (activityClass(route) != null) {
            return start(new Intent().setClassName(from, route), "Activity");
        }
        Object page = from instanceof FragmentActivity ? Router.build(route).getFragment((Activity) from) : null;
        if (page instanceof Fragment) {
            ((FragmentActivity) from).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) page, route).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            return (Activity) from;
        }
        Router.build(route).go(from);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            System.out.println("Route " + route + " opens no activity in this build");
            return null;
        }
        return start(next, "Activity of route " + route);
    }

    private static Activity start(Intent intent, String what) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type = activityClass(name);
        if (type == null) {
            System.out.println(what + " " + name + " is not available: the class is not in the build");
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            // As on a device, a screen that finished in onCreate is destroyed without starting.
            return controller.destroy().get();
        }
        controller.start().postCreate(null).resume().visible();
        STARTED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The double-tap guard (ClickUtil) keeps the last tap's time; each test's clock starts anew. */
    public static void forgetLastClick() {
        try {
            java.lang.reflect.Field lastClick = com.norvarel.framework.core.utils.ClickUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Idles the main looper, while the app's requests come back on other threads, until the
     * condition holds (10 s at most), then once more for what follows from it.
     */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10000);
    }

    /** As idleUntil, for work that runs longer, such as an export: millis at most. */
    public static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            pause(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
        pause(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's toast view (ToastHelper's layout). */
    public static String toastText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = toastText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the activities that launch() and open() started, so none outlives its test. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    private static Class<? extends Activity> activityClass(String name) {
        try {
            Class<?> type = Class.forName(name);
            return Activity.class.isAssignableFrom(type) ? type.asSubclass(Activity.class) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Each visible view of the activity's window: class, id name or "-", and a TextView's text. */
    public static String describeScreen(Activity activity) {
        StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + ":\n");
        describe(activity.getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    /** Each dialog open over the screen, described like the screen. */
    public static String describeDialogs() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("Dialog ").append(dialog.getClass().getName()).append(":\n");
                describe(dialog.getWindow().getDecorView(), "  ", out);
            }
        }
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName()).append(' ').append(idName(view));
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }
}
