package com.norvarel.qukan.basic;

/**
 * EventBus event posted when the network changes. Type 1 is Wi-Fi, 2 is no connection and 3 is
 * mobile data.
 */
public class NetworkChangeEvent {

    private final int type;

    public NetworkChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
