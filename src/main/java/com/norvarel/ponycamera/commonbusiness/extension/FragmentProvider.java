/*
 * Contract for supplying a support-library Fragment built for a given activity.
 */
package com.norvarel.ponycamera.commonbusiness.extension;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface FragmentProvider {

    Fragment createFragment(Activity context);
}
