package com.norvarel.framework.web.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvarel.framework.web.pool.PoolCallbackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The page host's HTML cache fetches a page it does not hold in the background and tells the
 * caller how that ended.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlCacheTest {

    @Test
    public void aPageThatCannotBeFetchedReachesTheCallerAsAFailure() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        String content = HtmlCache.create().fetch("http://127.0.0.1:1/index.html", 300, new PoolCallbackAdapter() {
            @Override
            public void onFailed(String reason) {
                failed.countDown();
            }
        });

        assertNull(content);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
