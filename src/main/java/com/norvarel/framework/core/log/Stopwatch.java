/*
 * Keeps two parallel lists, times from SystemClock.elapsedRealtime and their labels, adding one
 * pair per mark while App.debug is on; reset must run before the first mark, since mark adds to
 * lists that only reset creates.
 */
package com.norvarel.framework.core.log;

import android.os.SystemClock;

import com.norvarel.framework.core.common.App;

import java.util.ArrayList;

/**
 * Records labelled time stamps while in debug mode.
 */
public class Stopwatch {
    ArrayList<Long> timestamps;
    ArrayList<String> labels;

    public void reset() {
        if (!App.debug) return;
        if (timestamps == null) {
            timestamps = new ArrayList<>();
            labels = new ArrayList<>();
        } else {
            timestamps.clear();
            labels.clear();
        }

        // Records the starting point with a null label, so index 0 holds the reset time.
        mark(null);
    }


    /**
     * mark a new time stamp
     */
    public void mark(String label) {
        if (!App.debug) return;
        long timepoint = SystemClock.elapsedRealtime();
        timestamps.add(timepoint);
        labels.add(label);
    }
}
