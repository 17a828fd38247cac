// Stand-in for the maker's sign-in SDK (com.norvarel.open.biz.login): the answer of a sign-in step.
package com.norvarel.open.biz.login.repository;

public class LoginResponse<T> {
    public final T data;

    public LoginResponse(T data) {
        this.data = data;
    }
}
