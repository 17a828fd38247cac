package com.norvarel.ponycamera;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.exception.CrashHandler;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.ad.TtAdManagerProvider;
import com.norvarel.ponycamera.feed.NetWorkChangeReceiver;
import com.norvarel.ponycamera.home.HomeModuleInit;
import com.norvarel.storage.StorageManager;

/**
 * The app's Application: debug switch, storage, the modules, the video editor's host, the splash
 * ad SDK and the network change receiver.
 */
public class RZApplication extends BaseApplication {

    @Override
    public void onCreate() {
        App.debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Storage first: the start-up work reads the stored account.
        StorageManager.init(this);
        super.onCreate();
        CrashHandler.getInstance().init(this);
        Router.init(this);
        StorageManager.setVideoEditor(new HomeModuleInit());
        // The feed module's host: identity, user and the feed's status changes; its requests' identity.
        com.norvarel.feed.video.config.FeedConfig.setAbility(new com.norvarel.ponycamera.feed.FeedStatusHandler());
        com.norvarel.http.HttpManager.init(new com.norvarel.ponycamera.feed.HostConfig());
        TtAdManagerProvider.init(this);
        // The connectivity broadcast reaches only a receiver registered at run time.
        registerReceiver(new NetWorkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
