/*
 * Base class for list items that each carry one data value and inflate and fill their own row
 * view. Subclasses supply inflateView and bindData. The registry calls createView once per view,
 * and calls bind each time a view shows this item, which records the position and host and
 * attaches or clears the click handler.
 */
package com.norvarel.ponycamera.commonbusiness.recyclerlist.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.ponycamera.commonbusiness.recyclerlist.host.AdapterHost;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public abstract class ItemBinder<Data> {
    private ItemBinder<Data>.DataHolder<Data> dataHolder;
    private int position = 0;
    private Object tag = null;
    private AdapterHost host = null;
    private ClickListener<Data> clickListener = null;

    public ItemBinder(Data data) {
        this.dataHolder = new DataHolder<>(data);
    }

    public int getPosition() {
        return position;
    }

    final void bind(AdapterHost host, int position, View view) {
        if (view == null) {
            return;
        }
        this.position = position;
        this.host = host;
        bindData(view, dataHolder.value);

        // Views are recycled between items, so a view bound to an item without a listener must
        // have any earlier item's handler removed.
        if (clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodBeat.i(646);
                    // Checked again at click time, because setClickListener may have set the
                    // listener to null after the view was bound.
                    if (clickListener != null) {
                        clickListener.onClick(ItemBinder.this.host, v, ItemBinder.this);
                    }
                    MethodBeat.o(646);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    abstract public View inflateView(LayoutInflater inflater, ViewGroup viewGroup);

    abstract public void bindData(View root, Data data);

    final View createView(ViewGroup viewGroup) {
        return inflateView(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    public ItemBinder<Data> setClickListener(ClickListener<Data> clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ClickListener<Data> {
        void onClick(AdapterHost host, View view, ItemBinder<Data> item);
    }

    private class DataHolder<D> {
        private D value;

        DataHolder(D value) {
            this.value = value;
        }
    }

}
