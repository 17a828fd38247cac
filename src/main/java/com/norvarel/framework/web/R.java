package com.norvarel.framework.web;

public final class R {

    public static final class string {
        public static final int app_name = 2131623972;
        public static final int error_ssl_cert_invalid = 2131624056;
    }
}
