package com.norvarel.open.qbase.account;

/** Posted on the default EventBus when a user signs in (type 1) or out (type 2). */
public class LoginEvent {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int STATUS_SUCCESS = 1;

    public final int status;
    public final int type;

    public LoginEvent(int status, int type) {
        this.status = status;
        this.type = type;
    }
}
