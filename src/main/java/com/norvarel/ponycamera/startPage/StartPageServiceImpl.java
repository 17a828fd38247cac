/*
 * Registered as a singleton FragmentProvider service, it builds the splash ad fragment through the
 * router, using the route declared on SplashAdFragment, and casts the result to a support
 * Fragment.
 */
package com.norvarel.ponycamera.startPage;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.router.Router;
import com.norvarel.ponycamera.commonbusiness.extension.FragmentProvider;

@QkServiceDeclare(
        api = FragmentProvider.class,
        singleton = true
)
public class StartPageServiceImpl implements FragmentProvider {

    @Override
    public Fragment createFragment(Activity activity) {
        return (Fragment) Router.build("ponny://com.norvarel.ponycamera/fragment/SplashAdFragment").getFragment(activity);
    }

}
