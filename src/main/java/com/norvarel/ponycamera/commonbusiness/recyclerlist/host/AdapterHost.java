package com.norvarel.ponycamera.commonbusiness.recyclerlist.host;

/**
 * Handed to binders and click listeners as the owning adapter; declares no methods.
 */
public interface AdapterHost {
}
