// Stand-in for the iclicash ad SDK's banner content (com.iclicash.advlib): lastError tells why no
// content came.
package com.iclicash.advlib.core;

public class ICliBundle {
    public String lastError;
}
