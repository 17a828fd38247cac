/*
 * Declares a nested class of public, mutable fields (type, message, id, two params, data, status)
 * that carries one callback's values.
 */
package com.norvarel.framework.web.bridge.callback;

/**
 * DES:QKWebview与js回调结构
 */

public class QKCallback {

    private static QKCallback instance = null;

    public static class CallBackParam {
        public int type;
		public String message;
        public int id;
        public String param1;
        public String param2;
        public String data;
        public int status;
    }
}
