/*
 * Shows a cover image and a description of up to 40 characters, either as an edit field or as
 * plain text, and reports user actions through its Callback. The constructors inflate the layout
 * and attach listeners, so all views exist once construction ends. switchEditMode swaps which of
 * the two text views is visible, setEditText fills both, and getDesc reads the edit field. Taps on
 * the cover or on the plain text are routed through onClick to the callback, and the back key
 * pressed in the edit field is forwarded to it and consumed.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.making.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

public class PonyCoverAndDescPanel extends FrameLayout implements View.OnClickListener {

    private ImageView coverImage;
    private EditText descEdit;
    private TextView descText;
    private TextView inputNumTip;
    private Callback callback;

    public String getDesc() {
        return descEdit != null ? descEdit.getText().toString() : "";
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Exactly one of the edit field and the plain text is visible. Focus is requested on the edit
     * field in either mode.
     */
    public void switchEditMode(boolean isEdit) {
        descEdit.setVisibility(isEdit ? VISIBLE : GONE);
        descText.setVisibility(isEdit ? GONE : VISIBLE);
        descEdit.requestFocus();
    }

    /**
     * text must not be null, because its length places the cursor. For "abc" the cursor goes to
     * position 3, after the last character.
     */
    public void setEditText(String text) {
        descEdit.setText(text);
        descEdit.setSelection(text.length());
        descText.setText(text);
    }

    public PonyCoverAndDescPanel(@NonNull Context context) {
        this(context, null);
    }

    public PonyCoverAndDescPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyCoverAndDescPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.pony_view_cover_and_desc, this);
        coverImage = view.findViewById(R.id.video_cover_preview);
        descEdit = view.findViewById(R.id.et_content);
        descText = view.findViewById(R.id.tv_content);
        inputNumTip = view.findViewById(R.id.input_num_tip);
        coverImage.setOnClickListener(this);
        initListeners();
    }

    /**
     * Loads the cover with 4 dp rounded corners into the preview.
     */
    public void setCover(String cover) {
        if (coverImage != null) {
            ImageLoader.with(getContext()).roundCorner(ScreenUtil.dip2px(4.0F)).load(cover).into(coverImage);
        }
    }

    private void initListeners() {
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 40 characters by cutting off the tail, so pasting 50 characters
                // keeps the first 40 and the counter shows 40. The delete re-enters this watcher,
                // which then sees 40 characters and stops.
                if (s.length() > 40) {
                    s.delete(40, s.length());
                }
                inputNumTip.setText(String.valueOf(s.length()));
            }
        });
        descEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true keeps the system from handling back here. onKeyBack runs once per
                // back key event, so a press and its release each call it.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (callback != null) {
                        callback.onKeyBack();
                    }
                    return true;
                }
                return false;
            }
        });
        descEdit.setOnClickListener(this);
        descEdit.requestFocus();
        descText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by view id. Only the cover and the plain text have branches here.
        if (id == R.id.video_cover_preview) {
            if (callback != null) {
                callback.onClickCover();
            }
        } else if (id == R.id.tv_content) {

            if (callback != null) {
                callback.onclickEditText();
            }
        }
    }

    /**
     * Implemented by the panel's host. onClickCover is called for taps on the cover, onKeyBack for
     * the back key in the edit field, and onclickEditText for taps on the plain-text description.
     */
    public interface Callback {
        void onClickCover();

        void onKeyBack();

        void onclickEditText();
    }
}
