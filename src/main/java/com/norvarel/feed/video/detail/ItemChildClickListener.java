/*
 * Forwards each child-view click from a BaseQuickAdapter item to
 * ShortVideoFragment.onItemChildClick, passing the adapter, the clicked view and the position
 * unchanged.
 */
package com.norvarel.feed.video.detail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 针对adapter中item 子View点击回调放到此类中处理
 */
final class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final ShortVideoFragment fragment;

    ItemChildClickListener(final ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter,
                                 final View view, final int position) {
        fragment.onItemChildClick(adapter, view, position);
    }
}
