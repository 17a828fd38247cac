/*
 * Frame layout that inflates a status layout into itself and switches between two inner containers
 * inside an outer status container. The constructors differ only in how the frame is built; each
 * then runs initView, so the fields are set before any show method can be called. showLoading and
 * showError make the outer container visible, show one inner container and hide the other.
 * hideStatus hides only the outer one and leaves the inner visibilities as they were.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.feed.video.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * @Desc: 详情通用状态页面
 */
public class CommonDetailStatusView extends FrameLayout {

    private FrameLayout loadingContainer;
    private FrameLayout errorContainer;
    private View statusContainer;

    public CommonDetailStatusView(@NonNull Context context) {
        super(context);
        MethodBeat.i(2063);
        initView();
        MethodBeat.o(2063);
    }

    public CommonDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(2064);
        initView();
        MethodBeat.o(2064);
    }

    public CommonDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2065);
        initView();
        MethodBeat.o(2065);
    }

    private void initView() {
        MethodBeat.i(2066);
        // Passing this as the root attaches the inflated views as children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_status, this);
        statusContainer = findViewById(R.id.feed_common_status_view_container);
        loadingContainer = (FrameLayout) findViewById(R.id.error_view_container);
        errorContainer = (FrameLayout) findViewById(R.id.loading_view_container);
        MethodBeat.o(2066);
    }

    public void showLoading() {
        MethodBeat.i(2067);
        statusContainer.setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
        MethodBeat.o(2067);
    }

    public void showError() {
        MethodBeat.i(2068);
        statusContainer.setVisibility(VISIBLE);
        loadingContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
        MethodBeat.o(2068);
    }

    public void hideStatus() {
        MethodBeat.i(2069);
        statusContainer.setVisibility(GONE);
        MethodBeat.o(2069);
    }

    public void setStatusViewListener(OnClickListener listener) {
        MethodBeat.i(2070);
        // The retry view is looked up under the container held in loadingContainer; if that layout
        // has no such id, findViewById returns null and the next line throws.
        View viewById = loadingContainer.findViewById(R.id.feed_common_error_view_retry);
        viewById.setOnClickListener(listener);
        MethodBeat.o(2070);
    }
}
