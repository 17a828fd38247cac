/*
 * Sets up RecyclerView drag-and-drop for reordering images: a drag starts on long press, can move
 * in all four directions, and swiping is off. Each move reports source and target adapter
 * positions to an ImageMoveListener. View holders implementing ActionListener are told when a drag
 * starts and ends, and onMoveFinished fires once the dragged view settles.
 */
package com.norvarel.platform.album.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.norvarel.platform.album.ui.listener.ActionListener;
import com.norvarel.platform.album.ui.listener.ImageMoveListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    ImageMoveListener listener;

    public ItemTouchCallback(ImageMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags match isItemViewSwipeEnabled returning false, so onSwiped has nothing
        // to handle.
        return makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (listener != null) {
            // Returning true tells ItemTouchHelper the move happened, but reordering the data and
            // notifying the adapter is left to the listener; with a null listener the drag shows
            // and nothing changes.
            listener.onImageMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ActionListener) {
                ((ActionListener) viewHolder).onShow();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ActionListener) {
            ((ActionListener) viewHolder).onDismiss();
        }

        if (listener != null) {
            listener.onMoveFinished();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
