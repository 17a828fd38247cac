package com.norvarel.framework.core.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvarel.ponycamera.commonbusiness.ad.AdService;
import com.norvarel.ponycamera.commonbusiness.ad.CPCADServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C1: services are found by their real interface although many registered classes are absent. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @Test
    public void answersRegisteredServiceAndRefusesUnknownKey() {
        AdService service = ServiceManager.get(AdService.class);
        assertTrue(service instanceof CPCADServiceImpl);
        assertSame(service, ServiceManager.get(AdService.class));
        try {
            ServiceManager.get(Runnable.class);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
