/*
 * Shows a list of ItemBinder objects in a RecyclerView, where each binder is both the row's data
 * and the factory for its view. RecyclerView first asks getItemViewType, which makes the registry
 * give each binder class a type id. onCreateViewHolder then uses that type's stored binder to
 * inflate a view, and onBindViewHolder binds the binder at the position, with this adapter as its
 * host. setItems only replaces the registry's list, so refresh must follow it. Views attached
 * inside a grid get their side margins set from itemSpacing.
 */
package com.norvarel.ponycamera.commonbusiness.recyclerlist;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.ponycamera.commonbusiness.recyclerlist.host.AdapterHost;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.item.ItemBinder;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.item.ItemRegistry;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.item.ItemViewHolder;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class ItemTypeAdapter extends RecyclerView.Adapter implements AdapterHost {
    private final ItemRegistry registry;
    private int offset;
    private int itemSpacing;
    private int padding;
    private int spanCount;
    private boolean wrapEnabled;

    public ItemTypeAdapter() {
        MethodBeat.i(626);
        this.registry = new ItemRegistry();
        this.offset = 0;
        this.itemSpacing = 0;
        this.padding = 0;
        this.spanCount = 1;
        this.wrapEnabled = false;
        MethodBeat.o(626);
    }

    public void applyMargins(@NonNull ItemViewHolder holder) {
        MethodBeat.i(627);
        // The base attach callback is reached through this call, because onViewAttachedToWindow
        // below is overridden to come here instead.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridlayoutparams = (GridLayoutManager.LayoutParams) lp;
            // Only grid layout params are changed, and the top and bottom margins are kept. The
            // spacing is split between left and right, so an itemSpacing of 10 gives 5 on each
            // side, and 7 gives 3 and 3 by integer division. With the constructor's value of 0,
            // both side margins become 0.
            gridlayoutparams.setMargins(this.itemSpacing / 2, gridlayoutparams.topMargin,
                    this.itemSpacing / 2, gridlayoutparams.bottomMargin);
        }
        MethodBeat.o(627);
    }

    @Override
    public int getItemCount() {
        MethodBeat.i(628);
        // The count is read straight from the registry's list, so it reflects setItems at once,
        // even before refresh tells the RecyclerView.
        int size = this.registry.getItems().size();
        MethodBeat.o(628);
        return size;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodBeat.i(629);
        // viewType must be an id already produced by getItemType, because the registry stores a
        // renderer for a type only when it first assigns that type.
        ItemBinder<?> renderer = this.registry.getRenderer(viewType);
        View view = this.registry.createView(renderer, parent);
        ItemViewHolder holder = new ItemViewHolder(view);
        MethodBeat.o(629);
        return holder;
    }

    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        MethodBeat.i(630);
        ItemBinder<?> item = this.registry.getItemAt(position);
        // The adapter passes itself as the host, and the binder later hands that host to its click
        // listener.
        this.registry.bindView(item, this, position, holder.itemView);
        MethodBeat.o(630);
    }

    @Override
    public int getItemViewType(int position) {
        MethodBeat.i(631);
        int type = getItemType(position);
        MethodBeat.o(631);
        return type;
    }

    public int getItemType(int position) {
        MethodBeat.i(632);
        ItemBinder<?> item = getItem(position);
        int type = this.registry.getTypeId(item);
        MethodBeat.o(632);
        return type;
    }

    public ItemBinder<?> getItem(int position) {
        MethodBeat.i(633);
        ItemBinder<?> item = this.registry.getItemAt(position);
        MethodBeat.o(633);
        return item;
    }

    public void setItems(List<ItemBinder<?>> items) {
        MethodBeat.i(634);
        // The list is replaced without notifying the RecyclerView; call refresh afterwards so the
        // rows are rebound.
        this.registry.setItems(items);
        MethodBeat.o(634);
    }

    public void refresh() {
        MethodBeat.i(635);
        super.notifyDataSetChanged();
        MethodBeat.o(635);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        MethodBeat.i(636);
        // The cast assumes every holder was made by createItemViewHolder, which onCreateViewHolder
        // guarantees for this adapter.
        applyMargins((ItemViewHolder) holder);
        MethodBeat.o(636);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MethodBeat.i(637);
        bindItem((ItemViewHolder) holder, position);
        MethodBeat.o(637);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        MethodBeat.i(638);
        ItemViewHolder holder = createItemViewHolder(viewGroup, type);
        MethodBeat.o(638);
        return holder;
    }
}
