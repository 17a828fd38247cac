// Stand-in for a push message of the maker's push SDK (com.brinotia.innotechpush): the custom
// payload the sender attached.
package com.brinotia.innotechpush.bean;

public class BrinotiaMessage {

    private final String custom;

    public BrinotiaMessage(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }
}
