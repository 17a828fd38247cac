package com.norvarel.ponycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.storage.MmkvInitializer;
import com.norvarel.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The program's start: the manifest's Application, its modules, storage and the editor's host. */
@RunWith(RobolectricTestRunner.class)
public class RZApplicationTest {

    @Test
    public void startsTheApplicationWithModulesAndStorage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RZApplication);
        assertSame(RuntimeEnvironment.getApplication(), RZApplication.getInstance());

        // Router.init created the module lifecycles and ran their init().
        assertTrue(Launcher.moduleLogs().contains("init:  module_home"));

        assertNotNull(MmkvInitializer.getInstance());
        PreferenceUtils.putString("start_test", "kept");
        assertEquals("kept", PreferenceUtils.getString("start_test"));
        assertSame(RZApplication.getInstance(), StorageManager.videoEditor.getHostApplication());
    }
}
