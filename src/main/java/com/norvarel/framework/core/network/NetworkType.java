/*
 * The three network-state names that NetworkUtil.getNetworkType returns, sent as text in request
 * parameters.
 */
package com.norvarel.framework.core.network;

/** The network kinds NetworkUtil.getNetworkType reports. */
public class NetworkType {
    public static final String NETWORK_NO = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_MOBILE = "mobile";
}
