/*
 * Text view that passes every non-empty text through EmojiConverter at a configurable emoji size.
 * Each constructor calls applyAttributes, which reads the emojicon attributes, falling back to the
 * text size. It then resets the current text so that the text is converted with the final size.
 */
package com.norvarel.feed.video.comment.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norvarel.feed.video.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class EmojiTextView extends android.support.v7.widget.AppCompatTextView{

    private int textSize;

    private int emojiSize;

    private int emojiAlignment;

    private int textStart = 0;

    private int textLength = -1;

    private boolean useSystemDefault = false;

    public EmojiTextView(Context context) {
        super(context);
        MethodBeat.i(2050);
        applyAttributes(null);
        MethodBeat.o(2050);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(2051);
        applyAttributes(attrs);
        MethodBeat.o(2051);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodBeat.i(2052);
        applyAttributes(attrs);
        MethodBeat.o(2052);
    }

    private void applyAttributes(AttributeSet attrs){
        MethodBeat.i(2053);
        textSize = (int) getTextSize();
        if (attrs == null){
            // Without attributes, the emoji size equals the text size.
            emojiSize = (int) getTextSize();
        }else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.feed_Emojicon);
            emojiSize = (int) typedArray.getDimension(R.styleable.feed_Emojicon_comment_emojiconSize, getTextSize());
            emojiAlignment = typedArray.getInt(R.styleable.feed_Emojicon_comment_emojiconAlignment, 1);
            textStart = typedArray.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextStart, 0);
            textLength = typedArray.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextLength, -1);
            useSystemDefault = typedArray.getBoolean(R.styleable.feed_Emojicon_comment_emojiconUseSystemDefault, false);
            typedArray.recycle();
        }
        // The TextView constructor runs setText before these fields are assigned, while emojiSize
        // is still 0. Setting the text again here converts it with the real size.
        setText(getText());
        MethodBeat.o(2053);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        MethodBeat.i(2054);
        // Null or empty text skips conversion and is passed to the superclass unchanged.
        super.setText(!TextUtils.isEmpty(text) ? EmojiConverter.convert(text.toString(), emojiSize) : text, type);
        MethodBeat.o(2054);
    }

}
