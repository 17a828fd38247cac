package com.norvarel.qukan.lib.location.callback;

import com.norvarel.qukan.lib.location.MapLocationModel;

public interface LocationCallback {
    /** The located position, or null when none could be had. */
    void onLocationResult(MapLocationModel locationModel);
}
