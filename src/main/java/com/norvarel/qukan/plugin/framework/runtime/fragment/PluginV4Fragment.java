package com.norvarel.qukan.plugin.framework.runtime.fragment;

import android.support.v4.app.Fragment;

/** Base of the fragments that a plugin host shows; in the app it is a support Fragment. */
public class PluginV4Fragment extends Fragment {
}
