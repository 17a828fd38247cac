package com.norvarel.qkui.dialog.listener;

import android.content.DialogInterface;
import android.widget.TextView;

/** A dialog listener for the two buttons of a CommonDialog; each click does nothing unless overridden. */
public class SimpleDialogListener extends DialogClickListener {

    public void onNegativeClick(DialogInterface dialogInterface, TextView textView) {
    }

    public void onPositiveClick(DialogInterface dialogInterface, TextView textView) {
    }
}
