// Stand-in for the iclicash ad SDK's utility holder (com.iclicash.advlib): the banner content
// listener type.
package com.iclicash.advlib.core;

public class ICliUtils {

    public interface AdContentListener {
        void onContentDelivered(ICliBundle bundle);
    }
}
