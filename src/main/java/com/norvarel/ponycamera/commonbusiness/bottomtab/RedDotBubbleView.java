/*
 * A badge that shows either a small dot or a text bubble, never both. Non-empty bubble text hides
 * the dot, and the dot can appear only while the bubble is empty. Order matters: clearing the text
 * does not bring the dot back, so setDotVisible(true) must be called again.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qukan.ui.view.baseView.QkTextView;

public class RedDotBubbleView extends FrameLayout {

    private QkTextView dotView;
    private QkTextView bubbleView;

    public RedDotBubbleView(@NonNull Context context) {
        this(context, null);
    }

    public RedDotBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this view and returns it, so the lookups search the newly
        // added children.
        View viewRoot = inflate(getContext(), R.layout.common_layout_red_dot_text, this);
        dotView = (QkTextView) viewRoot.findViewById(R.id.view_reddot);
        bubbleView = (QkTextView) viewRoot.findViewById(R.id.view_bubble);
    }

    /**
     * The dot is shown only when asked for and the bubble text is empty; otherwise it is GONE.
     */
    public void setDotVisible(boolean isVisible) {
        if (isVisible) {
            if (TextUtils.isEmpty(bubbleView.getText().toString())) {
                dotView.setVisibility(VISIBLE);
            } else {
                dotView.setVisibility(GONE);
            }
        } else {
            dotView.setVisibility(GONE);
        }
    }

    /**
     * Hiding the dot before showing text keeps the two parts mutually exclusive.
     */
    public void setBubbleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            setDotVisible(false);
            bubbleView.setText(text);
            bubbleView.setVisibility(VISIBLE);
        } else {
            bubbleView.setText("");
            bubbleView.setVisibility(GONE);
        }
    }

}
