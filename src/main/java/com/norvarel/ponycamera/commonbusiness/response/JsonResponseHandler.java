/*
 * Unwraps server JSON carrying code, message, current_time and data into the data part as a
 * string. Along the way it records the server time and shows an error toast for error codes unless
 * isToastSuppressed returns true. For two specific codes it logs out and calls
 * LoginHelper.checkLogin instead. Subclasses supply the URL and may override suppression.
 */
package com.norvarel.ponycamera.commonbusiness.response;

import com.norvarel.framework.http.old.ResponseHandler;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.norvarel.qukan.ui.common.MsgUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonResponseHandler implements ResponseHandler, ToastSuppressible {

    @Override
    public Object getObj(String result) {

        String data = null;

        // Null or empty input, a missing code or message field, and any parse failure caught below
        // all produce null.
        if (result != null && result.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("message");

                // optLong yields 0 when current_time is absent, and that 0 is still passed to
                // setServerTime.
                long currentTime = jsonObject.optLong("current_time");
                ServerTimeManager.getInstance().setServerTime(currentTime);

                // Error-code responses return null, since data is assigned only in the last
                // branch.
                if (!isToastSuppressed() && isErrorCode(code)) {
                    MsgUtils.showToast(BaseApplication.getInstance(), message, MsgUtils.Type.ERROR);
                } else if (code == 10100 || code == -126) {
                    BaseApplication application = BaseApplication.getInstance();
                    LoginHelper.logout();
                    LoginHelper.checkLogin(application, true);
                } else {
                    // A data object or array is returned as its JSON text. Otherwise optString
                    // gives a primitive's string form, or the empty string when data is missing.
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray != null) {
                            return dataArray.toString();
                        }
                    }
                    data = dataObj == null ? jsonObject.optString("data") : dataObj.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return data;
    }

    @Override
    public boolean isToastSuppressed() {
        return false;
    }

    /**
     * 用来判断是否是错误code
     */
    public static boolean isErrorCode(int code) {
        // Zero and the listed negative codes count as non-errors; for example -2 gives false and 1
        // gives true.
        return code != 0 &&
                code != -1204 &&
                code != -132 &&
                code != -1604 &&
                code != -1000000 &&
                code != -122 &&
                code != -171 &&
                code != -105 &&
                code != -121 &&
                code != -151 &&
                code != -301 &&
                code != -304 &&
                code != -2 &&
                code != -126;
    }
}
