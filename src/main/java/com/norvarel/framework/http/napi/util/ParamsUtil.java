/*
 * Builds seven name-value pairs: a fixed os value, OS version, app version name and code, dtu,
 * device code and network type. The last three are read with the App context, so App.get() must
 * already be available when this is called.
 */
package com.norvarel.framework.http.napi.util;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/** The params that describe the app and device on every request. */
public class ParamsUtil {

    public static List<NameValueUtils.NameValuePair> getBasicParams() {
        // A new list is made on each call, so a caller can append its own params without changing
        // what other callers get.
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        params.add(new NameValueUtils.NameValuePair("os", "android"));
        params.add(new NameValueUtils.NameValuePair("os_version", DeviceCodeUtils.getOsVersion()));
        params.add(new NameValueUtils.NameValuePair("version", SystemUtils.getVersionName()));
        // versionCode is converted to text because every pair holds string values.
        params.add(new NameValueUtils.NameValuePair("versionCode", String.valueOf(SystemUtils.getVersionCode())));
        params.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(App.get())));
        params.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(App.get())));
        params.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(App.get())));
        return params;
    }
}
