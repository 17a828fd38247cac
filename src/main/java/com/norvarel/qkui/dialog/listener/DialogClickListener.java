package com.norvarel.qkui.dialog.listener;

/**
 * State hooks of a dialog: shown, hidden, dismissed, cancelled. Each is a no-op, so a listener
 * overrides only what it needs.
 */
public class DialogClickListener {

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDismiss() {
    }

    public void onCancel() {
    }
}
