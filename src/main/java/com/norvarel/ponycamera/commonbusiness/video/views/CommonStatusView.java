/*
 * A status overlay that inflates a layout into itself and switches a container holding loading,
 * error and empty children. showLoading and showError make the container visible with just one of
 * loading or error shown, and always hide the empty child. hide hides only the outer container and
 * leaves the children as they were. Every constructor runs initViews, which fills the fields that
 * the later methods rely on.
 */
package com.norvarel.ponycamera.commonbusiness.video.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class CommonStatusView extends FrameLayout {

    private View statusContainer;
    private FrameLayout emptyContainer;
    private FrameLayout errorContainer;
    private FrameLayout loadingContainer;

    public CommonStatusView(@NonNull Context context) {
        super(context);
        MethodBeat.i(1424);
        initViews();
        MethodBeat.o(1424);
    }

    public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1425);

        initViews();
        MethodBeat.o(1425);
    }

    public CommonStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1426);

        initViews();
        MethodBeat.o(1426);
    }

    private void initViews() {
        MethodBeat.i(1427);
        LayoutInflater.from(getContext()).inflate(R.layout.pony_detail_status, this);
        // The other three lookups are cast to FrameLayout, so those ids must be FrameLayouts in
        // the layout or initialization throws.
        statusContainer = findViewById(R.id.feed_common_status_view_container);
        errorContainer = (FrameLayout) findViewById(R.id.error_view_container);
        loadingContainer = (FrameLayout) findViewById(R.id.loading_view_container);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_view_container);
        MethodBeat.o(1427);
    }

    public void showLoading() {
        MethodBeat.i(1428);
        statusContainer.setVisibility(VISIBLE);
        // Hiding every sibling resets children left visible by an earlier call.
        emptyContainer.setVisibility(GONE);
        errorContainer.setVisibility(GONE);
        loadingContainer.setVisibility(VISIBLE);
        MethodBeat.o(1428);
    }

    public void showError() {
        MethodBeat.i(1429);
        statusContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(VISIBLE);
        loadingContainer.setVisibility(GONE);
        emptyContainer.setVisibility(GONE);
        MethodBeat.o(1429);
    }

    public void hide() {
        MethodBeat.i(1430);
        // The children keep their visibility; the next show call sets them again.
        statusContainer.setVisibility(GONE);
        MethodBeat.o(1430);
    }

    public void setStatusViewListener(OnClickListener onClickListener) {
        MethodBeat.i(1431);
        // The retry view is looked up inside the error container. Calling this again replaces the
        // previous listener.
        View retryView = errorContainer.findViewById(R.id.feed_common_error_view_retry);
        retryView.setOnClickListener(onClickListener);
        MethodBeat.o(1431);
    }

    public FrameLayout getEmptyView() {
        // This method only exposes the empty child; to see it, a caller must make both it and the
        // status container visible.
        return emptyContainer;
    }
}
