/*
 * Holds the current item list and maps each ItemBinder class to a view type id for the adapter.
 * getTypeId gives out ids in order of first appearance and keeps that first instance as the
 * renderer used to inflate views of its type. So getRenderer finds a type only after getTypeId has
 * produced it. createView and bindView pass through to the binder's package-private methods.
 */
package com.norvarel.ponycamera.commonbusiness.recyclerlist.item;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.ponycamera.commonbusiness.recyclerlist.host.AdapterHost;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {
    private final List<ItemBinder<?>> items;
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, ItemBinder<?>> renderersById;
    private final Map<Class, Integer> typeIdByClass;
    private final Map<View, Class> classByView;
    /**
     * Returned for a null item; no renderer is stored under this id, so getRenderer gives null for
     * it.
     */
    private int defaultTypeId = -1;
    private int typeIdCounter = 0;

    public ItemRegistry() {
        MethodBeat.i(639);
        items = new ArrayList<>();
        renderersById = new HashMap<>();
        typeIdByClass = new HashMap<>();
        classByView = new HashMap<>();
        MethodBeat.o(639);
    }

    public int getTypeId(ItemBinder<?> item) {
        MethodBeat.i(640);
        if (item == null) {
            MethodBeat.o(640);
            return defaultTypeId;
        }
        Class<? extends ItemBinder> clazz = item.getClass();
        if (!typeIdByClass.containsKey(clazz)) {
            // For items of classes A, B, A, the ids 0 and 1 are given out and the third item
            // reuses 0. The first instance of each class stays the renderer for its id, even after
            // setItems replaces the list.
            typeIdByClass.put(clazz, typeIdCounter);
            renderersById.put(typeIdCounter, item);
            typeIdCounter++;
        }
        int typeId = typeIdByClass.get(clazz);
        MethodBeat.o(640);
        return typeId;

    }

    public ItemBinder<?> getRenderer(int type) {
        MethodBeat.i(641);
        if (renderersById.containsKey(type)) {
            ItemBinder<?> renderer = renderersById.get(type);
            MethodBeat.o(641);
            return renderer;
        }
        MethodBeat.o(641);
        return null;
    }

    public View createView(ItemBinder<?> renderer, ViewGroup viewGroup) {
        MethodBeat.i(642);
        View view = renderer.createView(viewGroup);
        classByView.put(view, renderer.getClass());
        MethodBeat.o(642);
        return view;
    }

    public void bindView(ItemBinder<?> item, AdapterHost host, int position, View view) {
        MethodBeat.i(643);
        item.bind(host, position, view);
        MethodBeat.o(643);
    }

    public ItemBinder<?> getItemAt(int position) {
        MethodBeat.i(644);
        // Throws IndexOutOfBoundsException for a position outside the current list.
        ItemBinder<?> item = items.get(position);
        MethodBeat.o(644);
        return item;
    }

    public void setItems(List<ItemBinder<?>> newItems) {
        MethodBeat.i(645);
        // The entries are copied into the registry's own list, so later changes to the caller's
        // list do not show here; type ids and renderers carry over between calls.
        items.clear();
        items.addAll(newItems);
        MethodBeat.o(645);
    }

    public List<ItemBinder<?>> getItems() {
        return items;
    }
}
