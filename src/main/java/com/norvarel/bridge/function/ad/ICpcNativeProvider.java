package com.norvarel.bridge.function.ad;

/**
 * The ad SDK's CPC native ad API, loaded by name (BridgeFacade.getCpcNativeProvider).
 */
public interface ICpcNativeProvider {
}
