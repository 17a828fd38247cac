/*
 * A horizontal list that tracks one selected index. selectedPosition starts at -1 and becomes 0
 * when a non-empty adapter is set. selectPosition checks the index against the adapter count,
 * scrolls to it, re-marks the visible holders and notifies the listener only on a real change.
 * Marking also runs after every layout, so holders bound during scrolling get their state. It only
 * has an effect when the adapter implements IAutoLocateHorizontalView; otherwise the index is
 * tracked but nothing shows it.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list that keeps one position selected: selecting a position scrolls to it, tells
 * the adapter which holders are selected and reports the new position to the listener.
 */
public class HorizontalSelectBar extends RecyclerView {
    private int selectedPosition = -1;
    private OnSelectedPositionChangedListener listener;

    public HorizontalSelectBar(Context context) {
        this(context, null);
    }

    public HorizontalSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    public void selectPosition(int position) {
        Adapter adapter = getAdapter();
        // A missing adapter or an out-of-range index is ignored with no callback: with 5 items,
        // only 0 to 4 are accepted.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Selecting the current index again still scrolls and re-marks but skips the listener.
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        smoothScrollToPosition(position);
        markSelection();
        if (changed && listener != null) {
            listener.selectedPositionChanged(position);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getItemCount() > 0 && selectedPosition < 0) {
            // This default selection does not call the listener.
            selectedPosition = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after layout, so newly attached children are marked with the current selection.
        markSelection();
    }

    private void markSelection() {
        if (!(getAdapter() instanceof IAutoLocateHorizontalView)) {
            return;
        }
        IAutoLocateHorizontalView view = (IAutoLocateHorizontalView) getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            int position = holder.getAdapterPosition();
            // Holders without an adapter position are skipped; the same position is passed as both
            // position and abstractPosition.
            if (position != NO_POSITION) {
                view.onViewSelected(position == selectedPosition, position, holder, position);
            }
        }
    }

    public interface IAutoLocateHorizontalView {
        View getItemView();

        void onViewSelected(boolean selected, int position, ViewHolder holder, int abstractPosition);
    }

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int position);
    }
}
