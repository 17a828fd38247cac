/*
 * Wraps a string-to-string map that can be set but has no getter.
 */
package com.norvarel.qu.withdraw.model;

import java.util.Map;

public class ExtraParams {
    private Map<String, String> params;

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
