// Stand-in for the maker's sign-in SDK (com.norvarel.open.biz.login): a failed sign-in and its code
// (1002 WeChat not installed, 1004 auth cancelled, 1005 auth denied, 1003 other failures).
package com.norvarel.open.biz.login.callback;

public class LoginErrorException extends Exception {
    public final int errorCode;

    public LoginErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
