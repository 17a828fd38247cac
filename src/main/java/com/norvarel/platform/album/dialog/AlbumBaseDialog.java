/*
 * Builds AlertDialogs whose content is a custom layout that subclasses inflate and wire up. The
 * constructor wraps the context in the dialog theme and makes an inflater from it. It then calls
 * the subclass's initViews hook and installs contentView as the dialog view. Title and message
 * setters, including the overridden stock setTitle and setMessage, write to the custom TextViews
 * and hide them for empty text. create records the built dialog so that dismissDialog can close it
 * later.
 */
package com.norvarel.platform.album.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class AlbumBaseDialog extends AlertDialog.Builder {

  protected Context context;
  protected AlertDialog dialog;

  protected LayoutInflater inflater;
  protected View contentView;

  protected TextView titleView;
  protected TextView messageView;

  private int themeResId;

  private static Context createThemedContext(Context context, int themeResId) {
    return new ContextThemeWrapper(context, themeResId);
  }

  public AlbumBaseDialog(Context context, int themeResId) {
    super(createThemedContext(context, themeResId), themeResId);
    this.context = context;
    this.themeResId = themeResId;
    // initViews runs from here, before any subclass constructor body or field initializer runs, so
    // subclass fields assigned in initViews must have no initializers or they would be reset
    // afterwards.
    init();
  }

  private void init() {
    // The inflater uses a themed context so the inflated views pick up the dialog style, not the
    // caller's plain theme.
    inflater = LayoutInflater.from(createThemedContext(context, themeResId));
    initViews();
    setView(contentView);
  }

  @Override
  public AlertDialog create() {
    // Keeping the dialog in a field lets dismissDialog and the subclasses' button handlers reach
    // the dialog this builder produced.
    dialog = super.create();
    if (dialog.getWindow() != null) {
      // Reinstalls the dialog itself as its window callback, so window events are routed to the
      // dialog.
      dialog.getWindow().setCallback(dialog);
    }
    return dialog;
  }

  @Override
  public AlertDialog show() {
    AlertDialog shownDialog;
    try {
      // The stock show builds the dialog through create, so this override stores the dialog before
      // it is shown.
      shownDialog = super.show();
    } catch (Exception ex) {
      ex.printStackTrace();
      // If showing throws, the stack trace is printed and a newly built, unshown dialog is
      // returned instead of propagating the error.
      shownDialog = super.create();
    }

    return shownDialog;
  }

  protected abstract void initViews();

  public AlbumBaseDialog setTitleText(CharSequence title) {
    if (titleView != null) {
      if (TextUtils.isEmpty(title)) {
        titleView.setVisibility(View.GONE);
      } else {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  public AlbumBaseDialog setMessageText(CharSequence message) {
    if (messageView != null) {
      if (TextUtils.isEmpty(message)) {
        messageView.setVisibility(View.GONE);
      } else {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  public AlbumBaseDialog setDismissListener(DialogInterface.OnDismissListener listener) {
    super.setOnDismissListener(listener);
    return this;
  }

  /**
   * Does nothing before create has run or when the dialog is already hidden.
   */
  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public AlertDialog.Builder setMessage(CharSequence message) {
    return setMessageText(message);
  }

  @Override
  public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
    return setDismissListener(listener);
  }

  @Override
  public AlertDialog.Builder setTitle(CharSequence text) {
    return setTitleText(text);
  }
}
