/*
 * Declares CallBackParam, a plain holder whose public fields carry two parameters, data, a type, a
 * status, a message and an id.
 */
package com.norvarel.framework.x5.bridge.callback;

public class WebPageCallback {
    private static WebPageCallback instance = null;

    public static class CallBackParam {
        public String param1;
        public String param2;
        public String data;
        public int type;


        public int status;
        public String message;
        public int id;
    }
}
