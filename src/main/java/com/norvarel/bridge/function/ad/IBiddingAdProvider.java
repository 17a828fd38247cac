package com.norvarel.bridge.function.ad;

/**
 * The ad SDK's bidding ad API, loaded by name (BridgeFacade.getBiddingAdProvider).
 */
public interface IBiddingAdProvider {
}
