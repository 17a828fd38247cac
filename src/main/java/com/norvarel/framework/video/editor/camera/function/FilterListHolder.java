/*
 * A row container that holds one full-width, horizontally scrolling RecyclerView centered
 * vertically. It also keeps the listener that item clicks report selected filters to. The listener
 * is set through setListener and read directly by the click handler in the same package.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvarel.framework.video.editor.camera.data.EmptyModel;

public class FilterListHolder extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * Package-private so the item click handler can read it without a getter. When it is null,
     * selections are dropped.
     */
    OnFilterSelectedListener listener;
    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public FilterListHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterListHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        recyclerView = new RecyclerView(getContext());
        // LinearLayout.HORIZONTAL has the same value as the RecyclerView horizontal orientation.
        // With reverse set to false, items run left to right.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list fills the width and wraps its height, and the container's vertical centering
        // places it in the middle.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, layoutParams);
    }

    public interface OnFilterSelectedListener {

        void onSelected(EmptyModel filter);
    }
}
