/*
 * Full-screen text-entry dialog that mirrors what is typed into a preview view and hands the final
 * text to a FinishListener. onCreate wires the views and listeners. onStart fills both views from
 * the stored content, focuses the edit text, schedules a keyboard request 500 ms later and starts
 * watching layout changes; dismiss undoes the keyboard and the layout listener. The content field
 * is the shared state: setContent seeds it, each edit overwrites it, and finishEditing passes it
 * on. onGlobalLayout measures the keyboard from the visible window frame and sizes the preview to
 * the space above it.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class EditTextDialog extends Dialog implements ViewTreeObserver.OnGlobalLayoutListener
{
    public static final String TAG;
    private TextView preContentView;
    private TextView finishView;
    private EditText contentEditText;
    private LinearLayout bottomLayout;
    private View rootView;
    private FinishListener finishListener;
    /**
     * Current text. It must be non-null before the dialog starts, because fillEditText calls
     * content.length() once the edit text exists.
     */
    private String content;
    /**
     * Whether the last layout pass saw a keyboard; a change from true to false triggers dismiss.
     */
    private boolean keyboardShown;

    public EditTextDialog(@NonNull final Context context) {
        super(context, R.style.EditDialog);
    }

    @Override
    public void show() {
        MethodBeat.i(719);
        super.show();
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // MATCH_PARENT is applied after super.show() so the dialog fills the screen in both
        // directions.
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        MethodBeat.o(719);
    }

    public void setFinishListener(final FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    /**
     * Does nothing before onCreate has found the views. Otherwise it puts the cursor at the end,
     * e.g. content "abc" gives selection 3.
     */
    private void fillEditText() {
        MethodBeat.i(720);
        if (this.contentEditText != null) {
            this.contentEditText.setText(this.content);
            this.contentEditText.setSelection(this.content.length());
        }
        MethodBeat.o(720);
    }

    /**
     * Called from onStart and after every edit, so the preview always matches content.
     */
    private void fillPreContent() {
        MethodBeat.i(721);
        if (this.preContentView != null) {
            this.preContentView.setText(this.content);
        }
        MethodBeat.o(721);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(722);
        super.onStart();
        this.fillEditText();
        this.fillPreContent();
        // The request is posted 500 ms later rather than made at once; ShowKeyboardTask then calls
        // hideKeyboard.
        this.contentEditText.postDelayed(new ShowKeyboardTask(this), 500L);
        this.contentEditText.requestFocus();
        // The listener is added on each start and removed in dismiss, so each show pairs with one
        // removal.
        this.bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodBeat.o(722);
    }

    /**
     * Requests the soft keyboard for the edit text with SHOW_FORCED, but only while the dialog is
     * showing. If the dialog was dismissed within the 500 ms, the delayed ShowKeyboardTask does
     * nothing.
     */
    final void hideKeyboard() {
        MethodBeat.i(729);
        if (this.isShowing()) {
            // Shown for the edit text: a toggle (KeyboardUtil without an Activity) hides one already up.
            ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(this.contentEditText, InputMethodManager.SHOW_FORCED);
        }
        MethodBeat.o(729);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        MethodBeat.i(723);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pony_dialog_edit_text);
        this.preContentView = (TextView)this.findViewById(R.id.tv_pre_content);
        this.finishView = (TextView)this.findViewById(R.id.tv_finish);
        this.contentEditText = (EditText)this.findViewById(R.id.et_content);
        this.rootView = this.findViewById(R.id.root_view);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.ll_bottom);
        // Tapping finish goes through onConfirmClick to finishEditing.
        this.finishView.setOnClickListener(new FinishClickListener(this));
        this.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                MethodBeat.i(717);
                // Input is limited to 20 characters
                if (s.length() > 20) {
                    // Deleting inside afterTextChanged calls this watcher again with the trimmed
                    // text. For example, pasting 25 characters cuts positions 20 to 24; the second
                    // pass sees 20 and changes nothing, so the toast appears once.
                    s.delete(20, s.length());
                    MsgUtils.showToast(EditTextDialog.this.getContext(), "最多输入20个字");
                }
                // content follows every edit, so finishEditing always sends the trimmed text.
                EditTextDialog.this.content = s.toString();
                EditTextDialog.this.fillPreContent();
                MethodBeat.o(717);
            }
        });
        this.contentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                MethodBeat.i(718);
                // The key action is not checked, so the key code alone decides what happens.
                if (event != null) {
                    // 66 is KEYCODE_ENTER
                    if (event.getKeyCode() == 66) {
                        EditTextDialog.this.finishEditing();
                        MethodBeat.o(718);
                        return true;
                    }
                    // 4 is KEYCODE_BACK
                    if (event.getKeyCode() == 4) {
                        // Back closes without calling the finish listener.
                        EditTextDialog.this.dismiss();
                        MethodBeat.o(718);
                        return true;
                    }
                }
                MethodBeat.o(718);
                // Returning false for other keys lets the edit text handle them normally.
                return false;
            }
        });
        // Tapping the preview cancels: onCancelClick dismisses without reporting the text.
        this.preContentView.setOnClickListener(new PreContentClickListener(this));
        MethodBeat.o(723);
    }

    final void onConfirmClick(final View view) {
        MethodBeat.i(728);
        this.finishEditing();
        MethodBeat.o(728);
    }

    final void onCancelClick(final View view) {
        MethodBeat.i(727);
        this.dismiss();
        MethodBeat.o(727);
    }

    /**
     * The listener is called before dismiss, with content as last typed or as set by setContent;
     * with a null listener the dialog just closes.
     */
    private void finishEditing() {
        MethodBeat.i(724);
        if (this.finishListener != null) {
            this.finishListener.onFinish(this.content);
        }
        this.dismiss();
        MethodBeat.o(724);
    }

    /**
     * bottomLayout is assigned only in onCreate, so this expects the dialog to have been created.
     * Clearing keyboardShown stops a later layout pass from dismissing again.
     */
    @Override
    public void dismiss() {
        MethodBeat.i(725);
        KeyboardUtil.hideSoftInput(this.getContext(), this.contentEditText);
        this.keyboardShown = false;
        this.bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.dismiss();
        MethodBeat.o(725);
    }

    @Override
    public void onGlobalLayout() {
        MethodBeat.i(726);
        // Example: for a 2000 px root and a visible frame from top 0 to bottom 1200,
        // keyboardHeight is 2000 - 1200 = 800.
        final Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        // Height covered by the soft keyboard; closing the keyboard closes the dialog
        final int keyboardHeight = this.rootView.getHeight() - (rect.bottom - rect.top);
        // Dismissing only on the shown-to-hidden edge keeps a layout pass before the keyboard
        // first appears from closing the dialog.
        if (this.keyboardShown && keyboardHeight <= 0) {
            this.dismiss();
            this.keyboardShown = false;
        }
        this.keyboardShown = (keyboardHeight > 0);
        final ViewGroup.LayoutParams layoutParams = this.preContentView.getLayoutParams();
        // Continuing the example, a 150 px bottom bar gives the preview 2000 - 800 - 150 = 1050
        // px.
        final int availableHeight = this.rootView.getHeight() - keyboardHeight - this.bottomLayout.getHeight();
        // The height is set only when it differs from the current one, since setLayoutParams
        // causes another layout pass. A negative keyboardHeight matches neither branch and leaves
        // the preview as it is.
        if (keyboardHeight > 0 && availableHeight != this.preContentView.getHeight()) {
            layoutParams.height = availableHeight;
            this.preContentView.setLayoutParams(layoutParams);
        }
        else if (keyboardHeight == 0 && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            // Once the keyboard is gone, the preview goes back to MATCH_PARENT.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.preContentView.setLayoutParams(layoutParams);
        }
        MethodBeat.o(726);
    }
    static {
        MethodBeat.i(732);
        TAG = EditTextDialog.class.getSimpleName();
        MethodBeat.o(732);
    }

    /**
     * Receives the dialog's content when editing ends through Enter or the finish view.
     */
    public interface FinishListener
    {
        void onFinish(final String text);
    }
}
