package com.norvarel.framework.web.bridge.basic;

/**
 * A native handler the page calls by name (BridgeModel.handlers), with call data of type T.
 */
public interface BridgeHandler<T> {
}
