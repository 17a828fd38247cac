/*
 * A themed dialog with a title, one message and up to two text buttons, built from
 * album_dialog_layout. initViews starts every part hidden, and each setter makes its part visible
 * only when given non-empty text, so parts that are never set stay hidden. A click on a button
 * passes the built dialog and the matching BUTTON_ constant to the caller's listener, then
 * dismisses the dialog. The stock setPositiveButton and setNegativeButton are redirected to these
 * custom views.
 */
package com.norvarel.platform.album.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.platform.album.R;

public class AlbumDialog extends AlbumBaseDialog {

  private TextView negativeButton;
  private TextView positiveButton;

  public AlbumDialog(Context context) {
    super(context, R.style.album_dialog);
  }

  @Override
  protected void initViews() {
    // Inflating with a null parent gives a detached view, which the base constructor then hands to
    // setView.
    contentView = inflater.inflate(R.layout.album_dialog_layout, null);
    // The findViewById results are null-checked everywhere, so a layout lacking one of these ids
    // leaves that part silently unused.
    titleView = (TextView) contentView.findViewById(R.id.title_text_view);
    messageView = (TextView) contentView.findViewById(R.id.message_text_view);
    negativeButton = (TextView) contentView.findViewById(R.id.negative_button);
    positiveButton = (TextView) contentView.findViewById(R.id.positive_button);

    if (titleView != null) {
      titleView.setVisibility(View.GONE);
    }
    if (messageView != null) {
      messageView.setVisibility(View.GONE);
    }
    if (positiveButton != null) {
      positiveButton.setVisibility(View.GONE);
    }
    if (negativeButton != null) {
      negativeButton.setVisibility(View.GONE);
    }
  }

  /**
   * The text and click handler are set even when the action is empty and the button stays hidden;
   * a null listener makes a click only dismiss.
   */
  public AlbumDialog setPositiveAction(CharSequence action, final DialogInterface.OnClickListener listener) {
    if (positiveButton != null) {
      if (TextUtils.isEmpty(action)) {
        positiveButton.setVisibility(View.GONE);
      } else {
        positiveButton.setVisibility(View.VISIBLE);
      }
      positiveButton.setText(action);
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // dialog is the instance stored by create, so the listener receives the same object
            // the caller got from show.
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
          dismissDialog();
        }
      });
    }
    return this;
  }

  /**
   * Same rules as the positive action: empty text hides the button, and a click reports
   * BUTTON_NEGATIVE and then dismisses.
   */
  public AlbumDialog setNegativeAction(CharSequence action, final DialogInterface.OnClickListener listener) {
    if (negativeButton != null) {
      if (TextUtils.isEmpty(action)) {
        negativeButton.setVisibility(View.GONE);
      } else {
        negativeButton.setVisibility(View.VISIBLE);
      }
      negativeButton.setText(action);
      negativeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          }
          dismissDialog();
        }
      });
    }
    return this;
  }

  @Override
  public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
    return setNegativeAction(text, listener);
  }

  @Override
  public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
    return setPositiveAction(text, listener);
  }
}
