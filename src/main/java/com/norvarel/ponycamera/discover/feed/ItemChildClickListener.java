/*
 * Adapts the adapter's child-click callback to the fragment. newInstance wraps one fragment, fixed
 * at construction, and each onItemChildClick passes adapter, view and position unchanged to
 * DiscoverVideoFragment.dispatchItemChildClick, which reaches the fragment's private handler.
 */
package com.norvarel.ponycamera.discover.feed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final DiscoverVideoFragment fragment;

    private ItemChildClickListener(DiscoverVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static BaseQuickAdapter.OnItemChildClickListener newInstance(DiscoverVideoFragment fragment) {
        MethodBeat.i(137);
        ItemChildClickListener listener = new ItemChildClickListener(fragment);
        MethodBeat.o(137);
        return listener;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(136);
        DiscoverVideoFragment.dispatchItemChildClick(fragment, adapter, view, position);
        MethodBeat.o(136);
    }
}
