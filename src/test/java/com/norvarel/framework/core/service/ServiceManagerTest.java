/*
 * Checks service lookup and the bridge facade under Robolectric. ServiceManager.get returns the
 * registered implementation for AdService and gives the same object on a second call. It throws
 * IllegalStateException for an interface with nothing registered. BridgeFacade answers with the
 * running application, that application's package name, and a web activity class chosen by an int
 * argument.
 */
package com.norvarel.framework.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvarel.bridge.BridgeFacade;
import com.norvarel.ponycamera.commonbusiness.ad.AdService;
import com.norvarel.ponycamera.commonbusiness.ad.CPCADServiceImpl;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity;
import com.norvarel.qu.open.QX5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Services are found by their real interface although many registered classes are absent. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @Test
    public void answersRegisteredServiceAndRefusesUnknownKey() {
        AdService service = ServiceManager.get(AdService.class);
        assertTrue(service instanceof CPCADServiceImpl);
        // assertSame, not assertEquals: the second lookup must return the very same instance.
        assertSame(service, ServiceManager.get(AdService.class));
        try {
            // Runnable has no registration, so get must throw rather than return null; fail()
            // catches the case where it returns.
            ServiceManager.get(Runnable.class);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /** The bridge facade answers from the app's BridgeProvider. */
    @Test
    public void bridgeFacadeAnswersWithTheAppsContextAndWebPages() {
        assertSame(RuntimeEnvironment.getApplication(), BridgeFacade.getContext2());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), BridgeFacade.getInnoPackageName());
        // The int picks the page: 2 gives one web activity class, 0 another.
        assertEquals(QX5WebViewActivity.class, BridgeFacade.getWebViewActivityClass(2));
        assertEquals(BaseWebActivity.class, BridgeFacade.getWebViewActivityClass(0));
    }
}
