/*
 * Recycler adapter that shows one text label per HorizontalSelectItemModel and serves
 * HorizontalSelectBar through its IAutoLocateHorizontalView interface. Each new holder inflates
 * the item layout and stores it as currentView, and getItemView returns that view. Binding sets
 * the item's name and wires a click that reports the bound position to ItemClickListener.
 * onViewSelected restyles a holder's label as selected (20, bold, opaque white) or unselected (16,
 * regular, semi-transparent white).
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.data.HorizontalSelectItemModel;

import java.util.List;

public class HorizontalSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HorizontalSelectBar.IAutoLocateHorizontalView {

    private Context context;
    private List<HorizontalSelectItemModel> items;
    /**
     * Holds the most recently inflated item view and is overwritten each time a holder is created.
     * It is not tied to the selected item.
     */
    private View currentView;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HorizontalSelectAdapter(Context context, List<HorizontalSelectItemModel> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.ugc_bottom_select_bar, parent, false);
        currentView = contentView;
        return new ItemViewHolder(contentView);
    }

    public void bindItem(ItemViewHolder viewHolder, int position) {
        int size = items.size();
        // Because getItemCount equals the list size, position % size is the position itself. An
        // empty list yields zero items, so binding does not run for it.
        viewHolder.name.setText(items.get(position % size).getName());
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this holder was last bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItemView() {
        return currentView;
    }

    public List<HorizontalSelectItemModel> getItems() {
        return items;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ItemViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
        }
    }

    @Override
    public void onViewSelected(boolean selected, int position, RecyclerView.ViewHolder holder, int abstractPosition) {
        // setTextSize(float) uses sp units, so the label switches between 20sp when selected and
        // 16sp otherwise.
        if (selected) {
            ((ItemViewHolder)holder).name.setTextSize(20);
            ((ItemViewHolder)holder).name.setTypeface(Typeface.DEFAULT_BOLD);
            ((ItemViewHolder)holder).name.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            ((ItemViewHolder)holder).name.setTextSize(16);
            ((ItemViewHolder)holder).name.setTypeface(Typeface.DEFAULT);
            ((ItemViewHolder)holder).name.setTextColor(Color.parseColor("#b3ffffff"));
        }
    }
}
