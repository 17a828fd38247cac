/*
 * Exercises Router. A route URL resolves to an activity or a fragment, and the URL's query pairs
 * together with the values given to with() end up in the intent extras or the fragment arguments.
 * go() on an Application starts the activity with FLAG_ACTIVITY_NEW_TASK. go() on an Activity with
 * a requestCode starts it for a result without that flag. A path with no route gives a null
 * fragment and starts nothing.
 */
package com.norvarel.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.video.editor.camera.ponny.template.AlbumTemplateFragment;
import com.norvarel.platform.album.ui.SelectImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Routes: opening a routed activity with extras, building a routed fragment, unknown paths. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void opensRoutedActivityWithExtrasFromWithAndQuery() {
        Application app = RuntimeEnvironment.getApplication();
        // Query values arrive as strings (id=7 becomes "7"), while with() keeps the value's type,
        // so count is read back as the int 3.
        Router.build("ponny://com.norvarel.ponycamera/SelectImageActivity?from=push&id=7").with("title", "hi").with("count", 3).go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("push", intent.getStringExtra("from"));
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals("hi", intent.getStringExtra("title"));
        assertEquals(3, intent.getIntExtra("count", 0));
        // An Application context has no task of its own, so an activity started from it needs
        // NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Same route, now from an Activity with requestCode 8821, so it is recorded as started for
        // a result.
        Router.build("ponny://com.norvarel.ponycamera/SelectImageActivity").requestCode(8821).go(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8821, started.requestCode);
        // Started from an Activity, the intent must not carry NEW_TASK.
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void givesRoutedFragmentWithArgumentsAndNothingForUnknownPath() {
        Bundle args = new Bundle();
        args.putString("arg_category_id", "5");
        // with(Bundle) hands over the bundle's pairs, which are read back from the fragment's
        // arguments; getFragment is given null here.
        Object fragment = Router.build("ponny://com.norvarel.ponycamera/fragment/AlbumTemplateFragment").with(args).getFragment(null);
        assertTrue(fragment instanceof AlbumTemplateFragment);
        assertEquals("5", ((Fragment) fragment).getArguments().getString("arg_category_id"));

        assertNull(Router.build("qkan://app/community_publish").getFragment(null));
        Application app = RuntimeEnvironment.getApplication();
        // An unrouted path through go() must start nothing, and the test expects no exception
        // either.
        Router.build("qkan://app/community_publish").go(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
