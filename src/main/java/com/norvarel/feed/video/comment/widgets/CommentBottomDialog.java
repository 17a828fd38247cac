package com.norvarel.feed.video.comment.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;

/** The bottom sheet that holds the comments, in the feed's dialog style. */
public class CommentBottomDialog extends BottomSheetDialog {
    public CommentBottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }
}
