/*
 * Int codes that AddDialog.Builder.build switches on to choose a dialog class; DIALOG_EDIT_TEXT
 * has no case there and builds an AdNormalDialog.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

public @interface DIALOG_TYPE {
    int NORMAL = 1001;
    int LOGIN_GUIDE = 1002;
    int TASK_SIGN = 1003;
    int REWARD_COIN = 1004;
    int PRIVACY = 1007;
    int DAILOG_IMG_AND_BTN = 1014;
    int DAILOG_DELETE_ZERO = 1015;
    int DAILOG_DELETE = 1016;
    int DIALOG_DOWNLOAD_PROGRESS = 1018;
    int DAILOG_CONFIRM = 1020;
    int DIALOG_EDIT_TEXT = 1021;
}
