/*
 * Horizontal selector with two entries, ids 0 and 1, shown in a HorizontalSelectBar through a
 * HorizontalSelectAdapter. It reports the selected entry to an OnSlideBarItemClickListener. A tap
 * on an item only asks the bar to select that position. The listener is called from the bar's
 * position-change callback, so taps and any other selection change reach it by the same path.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.data.HorizontalSelectItemModel;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectSlideBar extends RelativeLayout {

    private HorizontalSelectBar selectBar;

    private List<HorizontalSelectItemModel> items = new ArrayList<>();
    private HorizontalSelectAdapter adapter;
    private OnSlideBarItemClickListener listener;

    public void setListener(OnSlideBarItemClickListener listener) {
        this.listener = listener;
    }

    public BottomSelectSlideBar(Context context) {
        this(context, null);
    }

    public BottomSelectSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSelectSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The order is required: the layout must be inflated before findViewById can find select_bar,
     * and items must be filled before the adapter is built over that list.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ugc_bottom_select_slide_bar, this, true);
        selectBar = (HorizontalSelectBar) findViewById(R.id.select_bar);
        populateItems();
        setupSelectBar();
    }

    private void populateItems() {
        items.add(new HorizontalSelectItemModel(0, "拍照"));
        items.add(new HorizontalSelectItemModel(1, "视频"));
    }

    private void setupSelectBar() {
        selectBar.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectBar.setLayoutManager(layout);

        adapter = new HorizontalSelectAdapter(getContext(), items, new HorizontalSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectBar.selectPosition(position);
            }
        });
        selectBar.setAdapter(adapter);
        selectBar.setOnSelectedPositionChangedListener(new HorizontalSelectBar.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int position) {
                if (adapter.getItems().size() > 0) {
                    // The position is wrapped by the item count, so a position past the end still
                    // maps to an entry; with 2 items, position 5 gives entry 1. Nothing is
                    // reported when the adapter is empty or no listener is set.
                    position %= adapter.getItems().size();
                    if (listener != null && items != null && items.size() > 0) {
                        listener.onTitleClick(items.get(position), position);
                    }
                }
            }
        });
    }

    public interface OnSlideBarItemClickListener {
        void onTitleClick(HorizontalSelectItemModel model, int position);
    }
}
