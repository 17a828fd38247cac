package com.norvarel.bridge.base;

/**
 * The host's H5 bridge, as the bridge facade hands it out.
 */
public interface IH5Bridge {
}
