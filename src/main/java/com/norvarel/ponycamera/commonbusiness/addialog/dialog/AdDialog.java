/*
 * Extends the dialog click listener with empty handlers for the close icon and the positive,
 * negative and double-coin buttons, so a subclass overrides only the clicks it reacts to.
 */
package com.norvarel.ponycamera.commonbusiness.addialog.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import com.norvarel.qkui.dialog.listener.DialogClickListener;

public class AdDialog extends DialogClickListener {

    public void onIvCloseClick() {
    }

    public void onPositiveClick(DialogInterface dialogInterface, TextView positiveButton) {
    }

    public void onPositiveClick(DialogInterface dialogInterface) {
    }

    public void onNegativeClick(DialogInterface dialogInterface, TextView negativeButton) {
    }

    public void onDoubleCoinClick(DialogInterface dialogInterface, TextView doubleCoinButton) {
    }
}
