package com.norvarel.qukan.basic;

/**
 * The server's clock: the device clock moved by the offset of the last server time that an API
 * answer reported (its current_time, in milliseconds).
 */
public class ServerTimeManager {
    private static final ServerTimeManager instance = new ServerTimeManager();

    private volatile long offset;

    public static ServerTimeManager getInstance() {
        return instance;
    }

    /** serverTime in milliseconds; 0 means the answer carried none and changes nothing. */
    public void setServerTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    /** The server's current time in milliseconds; the device's until a server time was reported. */
    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
