package com.norvarel.feed.video.comment.widgets;

import android.text.SpannableString;

/**
 * Turns comment text into what EmojiTextView shows. Emoji are drawn by the system font: no emoji
 * images come with the app, so the text keeps its characters.
 */
final class EmojiConverter {
    private EmojiConverter() {
    }

    static CharSequence convert(String text, int emojiSize) {
        return new SpannableString(text);
    }
}
