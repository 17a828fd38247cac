package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.util.ParamsUtil;

import java.util.List;

/** Per-request settings: timeouts in milliseconds, signing, and the params every request carries. */
public interface Configure {
    int connectTimeout();

    int readTimeout();

    int writeTimeout();

    /** Whether a "sign" param (md5 of the sorted params) is added. */
    boolean needSign();

    /** Params added to every request; null for none. */
    List<NameValueUtils.NameValuePair> basicParams();

    /** The default: 15 s timeouts, signed, with the app's basic params. */
    class CommonConfigure implements Configure {
        @Override
        public int connectTimeout() {
            return 15 * 1000;
        }

        @Override
        public int readTimeout() {
            return 15 * 1000;
        }

        @Override
        public int writeTimeout() {
            return 15 * 1000;
        }

        @Override
        public boolean needSign() {
            return true;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            return ParamsUtil.getBasicParams();
        }
    }

    /** For encrypted requests, whose one qdata param already holds the basic params: no sign, nothing added. */
    class NewEncodeConfigure extends CommonConfigure {
        @Override
        public boolean needSign() {
            return false;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            return null;
        }
    }
}
