/*
 * A FrameLayout that inflates the feed_detail_status layout into itself as soon as it is built,
 * whichever of the three constructors runs. Each constructor and initView wraps its work in a
 * MethodBeat i/o pair with its own id.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norvarel.feed.video.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class CommunityDetailStatusView extends FrameLayout {

    public CommunityDetailStatusView(@NonNull Context context) {
        super(context);
        MethodBeat.i(957);
        initView();
        MethodBeat.o(957);
    }

    public CommunityDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(958);
        initView();
        MethodBeat.o(958);
    }

    public CommunityDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(959);
        initView();
        MethodBeat.o(959);
    }

    private void initView() {
        MethodBeat.i(960);
        // Passing this as the root attaches the inflated views as children of this FrameLayout, so
        // the layout's top element sits one level below it.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_status, this);
        MethodBeat.o(960);
    }
}
