package com.norvarel.qukan.plugin.framework.runtime.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments a plugin module shows in the host app. The modules are built into this
 * app, so it is the support library's Fragment as it is.
 */
public class PluginV4Fragment extends Fragment {
}
