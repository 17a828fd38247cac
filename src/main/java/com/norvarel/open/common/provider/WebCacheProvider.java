package com.norvarel.open.common.provider;

import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.webcache.IH5CacheProvider;

/**
 * The app's settings for the offline H5 packages: on, the default platform list ("1"), the test
 * list on the dev flavor, delayed reports, no bundled packages.
 */
public class WebCacheProvider implements IH5CacheProvider {

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public String getPlatformId() {
        return "1";
    }

    @Override
    public boolean isDebug() {
        return AppEnvironment.getInstance().isTestEnvironment();
    }

    @Override
    public boolean isDelayReport() {
        return true;
    }

    @Override
    public int getReportPercent() {
        return 100;
    }

    @Override
    public String getMemberId() {
        return AccountManager.getMemberId();
    }

    @Override
    public boolean isInside() {
        return false;
    }
}
