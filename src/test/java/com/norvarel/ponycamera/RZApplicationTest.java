/*
 * Checks the app's start under Robolectric. The running Application must be the program's own
 * singleton, module init must have run, key-value storage must write and read back, and the video
 * editor must be hosted by that same instance. A second test registers an EventBus subscriber and
 * fires connectivity broadcasts through the shadowed ConnectivityManager. It then reads the
 * network type of the newest posted event. The subscriber's list is the only state shared between
 * the broadcast path and the assertions.
 */
package com.norvarel.ponycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.qukan.basic.NetworkChangeEvent;
import com.norvarel.storage.MmkvInitializer;
import com.norvarel.storage.StorageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The program's start: the manifest's Application, its modules, storage and the editor's host. */
@RunWith(RobolectricTestRunner.class)
public class RZApplicationTest {

    @Test
    public void startsTheApplicationWithModulesAndStorage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RZApplication);
        // Robolectric's Application and the static accessor must be one object, so code reaching
        // the app through getInstance sees the instance the runner created.
        assertSame(RuntimeEnvironment.getApplication(), RZApplication.getInstance());

        // Router.init created the module lifecycles and ran their init().
        assertTrue(Launcher.moduleLogs().contains("init:  module_home"));

        assertNotNull(MmkvInitializer.getInstance());
        PreferenceUtils.putString("start_test", "kept");
        // A round trip through PreferenceUtils shows storage was initialised before the test body
        // ran.
        assertEquals("kept", PreferenceUtils.getString("start_test"));
        assertSame(RZApplication.getInstance(), StorageManager.videoEditor.getHostApplication());
    }

    /** The start registers the network receiver; a change reaches the event bus (the first is skipped). */
    @Test
    public void aConnectivityChangeIsPostedAsANetworkEvent() {
        NetworkListener listener = new NetworkListener();
        List<Integer> types = listener.types;
        EventBus.getDefault().register(listener);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, two broadcasts are sent so that at least one gets past the
        // skipped first; the last event must then carry type 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver's work is queued on the main looper, so it is idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), types.get(types.size() - 1));

        // A connected Wi-Fi network then makes the newest event carry type 1.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), types.get(types.size() - 1));
        EventBus.getDefault().unregister(listener);
    }

    /**
     * Records each NetworkChangeEvent's type in arrival order; the test reads only the last entry,
     * so any earlier events do not matter.
     */
    public static class NetworkListener {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(NetworkChangeEvent event) {
            types.add(event.getType());
        }
    }
}
