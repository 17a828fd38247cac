package com.norvarel.open.common.upgrade;

/**
 * Told how an upgrade check went; override what you need.
 */
public abstract class UpgradeCallback {

    /** The server answered the check. */
    public void onChecked() {
    }

    /** The check is over: nothing newer, the check failed, or the upgrade dialog was closed. */
    public void onFinished() {
    }
}
