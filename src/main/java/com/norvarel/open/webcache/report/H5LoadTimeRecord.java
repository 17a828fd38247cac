/*
 * Keeps the time each URL started loading, as System.currentTimeMillis(), so the end event can
 * compute a load time. A concurrent map lets different threads store and read entries.
 */
package com.norvarel.open.webcache.report;

import java.util.concurrent.ConcurrentHashMap;

public class H5LoadTimeRecord {

    private ConcurrentHashMap<String, Long> mMap;

    public H5LoadTimeRecord() {
        mMap = new ConcurrentHashMap<String, Long>(16);
    }

    public void putInterceptTime(String url) {
        if (mMap != null) {
            mMap.put(url, System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 when no start is stored, which the caller treats as missing.
     */
    public long getInterceptTime(String url) {
        if (mMap != null) {
            Long value = mMap.get(url);
            if (value != null) {
                return value.longValue();
            }
        }
        return 0;
    }

    public void remove(String url) {
        if (mMap != null && mMap.containsKey(url)) {
            mMap.remove(url);
        }
    }


}
