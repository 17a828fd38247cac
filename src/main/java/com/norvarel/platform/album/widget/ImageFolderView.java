/*
 * Sits as a full-size overlay that starts hidden and holds a white RecyclerView list. The caller
 * supplies the adapter and, separately, the same folder list, so a tapped row's adapter position
 * can be mapped back to an AlbumFolder. show and dismiss only toggle visibility and notify the
 * listener, and both a row tap and a tap outside the list end in dismiss.
 */
package com.norvarel.platform.album.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.platform.album.model.AlbumFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's folder list laid over the grid: shown and dismissed by the folder button; a tap
 * on a folder row hands that folder to the listener and closes the list.
 */
public class ImageFolderView extends FrameLayout {

    /**
     * onShow and onDismiss fire on every call to show and dismiss, even when the overlay is
     * already in that state.
     */
    public interface ImageFolderListener {
        void onSelectFolder(ImageFolderView view, AlbumFolder folder);

        void onDismiss();

        void onShow();
    }

    private final RecyclerView recyclerView;
    /**
     * This must hold the same items in the same order as the adapter, because row taps index into
     * it by adapter position; it is held by reference.
     */
    private List<AlbumFolder> folders = new ArrayList<>();
    private ImageFolderListener listener;

    public ImageFolderView(Context context) {
        this(context, null);
    }

    public ImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Each row gets its click listener when it attaches and loses it on detach, which replaces
        // any click listener the adapter set on the row's root view.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // getChildAdapterPosition gives NO_POSITION (-1) while the adapter is
                        // updating; the range check then ignores the tap, and it also ignores rows
                        // beyond a shorter folders list.
                        int position = recyclerView.getChildAdapterPosition(row);
                        if (position >= 0 && position < folders.size()) {
                            if (listener != null) {
                                listener.onSelectFolder(ImageFolderView.this, folders.get(position));
                            }
                            // This runs after onSelectFolder, so the listener gets the selection
                            // before its onDismiss.
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        // A tap outside the list closes it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setImageFolders(List<AlbumFolder> folders) {
        this.folders = folders;
    }

    public void setListener(ImageFolderListener listener) {
        this.listener = listener;
    }

    /**
     * Only VISIBLE counts as showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
