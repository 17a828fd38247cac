/*
 * Contract for the login guide dialog and the user requests made around login.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide;

public interface LoginGuideService {

    void showGuide();

    void requestInitUser();

    void requestAfterLogin();
}
