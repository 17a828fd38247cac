/*
 * A themed publish-confirmation dialog built from publish_album_dialog_layout, with a title, two
 * separate message lines for a template and an audio track, and up to two buttons. Like the plain
 * album dialog, initViews hides every part, and each setter shows its part only for non-empty
 * text. Because messageView is never assigned here and stays null, setMessage and setMessageText
 * do nothing on this dialog; the message text goes through setTemplateMessage and setAudioMessage
 * instead. Button clicks call the listener, dismiss the dialog, and turn the button's clickability
 * off for that span.
 */
package com.norvarel.platform.album.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.platform.album.R;

public class PublishAlbumDialog extends AlbumBaseDialog {

  private TextView negativeButton;
  private TextView positiveButton;
  private TextView templateMessageView;
  private TextView audioMessageView;

  public PublishAlbumDialog(Context context) {
    super(context, R.style.album_dialog);
  }

  @Override
  protected void initViews() {
    // A null parent makes the inflated view detached; the base constructor attaches it with
    // setView.
    contentView = inflater.inflate(R.layout.publish_album_dialog_layout, null);
    titleView = (TextView) contentView.findViewById(R.id.title_text_view);
    negativeButton = (TextView) contentView.findViewById(R.id.negative_button);
    positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
    // The two message views replace the base class's single messageView, which is left null in
    // this layout.
    templateMessageView = (TextView) contentView.findViewById(R.id.template_message_text_view);
    audioMessageView = (TextView) contentView.findViewById(R.id.audio_message_text_view);
    if (titleView != null) {
      titleView.setVisibility(View.GONE);
    }
    if (templateMessageView != null) {
      templateMessageView.setVisibility(View.GONE);
    }
    if (audioMessageView != null) {
      audioMessageView.setVisibility(View.GONE);
    }
    if (positiveButton != null) {
      positiveButton.setVisibility(View.GONE);
    }
    if (negativeButton != null) {
      negativeButton.setVisibility(View.GONE);
    }
  }

  /**
   * For example, passing "" or null hides the template line, while passing any non-empty text sets
   * it and shows it.
   */
  public PublishAlbumDialog setTemplateMessage(CharSequence message) {
    if (templateMessageView != null) {
      if (TextUtils.isEmpty(message)) {
        templateMessageView.setVisibility(View.GONE);
      } else {
        templateMessageView.setText(message);
        templateMessageView.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  /**
   * The audio line follows the same rule independently, so either line can show without the other.
   */
  public PublishAlbumDialog setAudioMessage(CharSequence message) {
    if (audioMessageView != null) {
      if (TextUtils.isEmpty(message)) {
        audioMessageView.setVisibility(View.GONE);
      } else {
        audioMessageView.setText(message);
        audioMessageView.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  /**
   * The button is hidden for empty text, but its text and click handler are still installed.
   */
  public PublishAlbumDialog setPositiveAction(CharSequence action, final DialogInterface.OnClickListener listener) {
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
          // Clickability is switched off while the listener and dismissal run, then restored, so
          // the button works again if this dialog is shown again.
          positiveButton.setClickable(false);
          if (listener != null) {
            // dialog is the instance that create stored, and it is passed with BUTTON_POSITIVE so
            // a shared listener can tell which button was pressed.
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
          dismissDialog();
          positiveButton.setClickable(true);
        }
      });
    }
    return this;
  }

  public PublishAlbumDialog setNegativeAction(CharSequence action, final DialogInterface.OnClickListener listener) {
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
          // The negative button follows the same disable, notify, dismiss and re-enable order as
          // the positive one.
          negativeButton.setClickable(false);
          if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          }
          dismissDialog();
          negativeButton.setClickable(true);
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
