/*
 * Robolectric test that runs one upgrade check against the API stub, which is started before the
 * test and stopped after it, and records the order in which the callbacks fire.
 */
package com.norvarel.open.common.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Upgrade check: the server's version is not newer than the app's, so no dialog, and the flow goes on. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    @Before
    public void startServer() throws IOException {
        Launcher.startApiServer();
    }

    @After
    public void stopServer() {
        Launcher.stopApiServer();
    }

    @Test
    public void reportsNoUpdateAndFinishes() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // Both flags are false; each callback appends its name to calls, so the list shows the
        // order they fired in.
        UpgradeManager.getInstance(activity).checkUpgrade(activity, false, false, new UpgradeCallback() {
            @Override
            public void onChecked() {
                calls.add("checked");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        // The check answers asynchronously, so the test waits for onFinished, then requires
        // exactly one onChecked before it and no alert dialog.
        Launcher.idleUntil(() -> calls.contains("finished"));
        assertEquals("[checked, finished]", calls.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
