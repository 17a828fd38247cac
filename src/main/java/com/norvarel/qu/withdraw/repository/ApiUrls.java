package com.norvarel.qu.withdraw.repository;

import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;

/**
 * All fields are computed once when this class loads, so QA mode (or the stub server's
 * ponycamera.api) must be set before first use.
 * Later changes leave these URLs unchanged.
 */
public class ApiUrls {

    public static final String tokenUrl = oauthHost() + "/qapptoken";


    public static final String bindInfoUrl = openApiHost() + "/withdraw/getBindInfo";

    public static final String skuListUrl = openApiHost() + "/withdraw/sku/list";

    public static final String skusUrl = openApiHost() + "/withdraw/skus";

    public static final String bindWxUrl = openApiHost() + "/withdraw/bindWx";

    public static final String orderCreateUrl = openApiHost() + "/withdraw/order/create";


    // QA mode points to the test hosts; a set ponycamera.api (the stub API server) wins over both
    private static String openApiHost() {
        return System.getProperty(AppConstants.API_PROPERTY) != null ? System.getProperty(AppConstants.API_PROPERTY) : WithdrawConfigs.isQaMode() ? "http://test-openapi.qttcs3.cn" : "https://openapi.1sapp.com";
    }

    private static String oauthHost() {
        return System.getProperty(AppConstants.API_PROPERTY) != null ? System.getProperty(AppConstants.API_PROPERTY) : WithdrawConfigs.isQaMode() ? "http://sandbox-oauth2-server.qttcs3.cn" : "https://oauth2-api.1sapp.com";
    }


    /**
     * Web page URLs rather than API endpoints; the same load-time rule for QA mode applies.
     */
    public static final String detailUrl = withdrawHost() + "/detail.html";


    public static final String recordUrl = withdrawHost() + "/record.html";

    public static final String phoneAuthUrl = withdrawHost() + "/phoneAuth.html";

    private static String withdrawHost() {
        return System.getProperty(AppConstants.API_PROPERTY) != null ? System.getProperty(AppConstants.API_PROPERTY) + "/h5/withdraw" : WithdrawConfigs.isQaMode() ? "http://withdrawq-clean-qa.qttfe.com" : "https://q-cleanwithdraw.1sapp.com";

    }
}
