/*
 * Base adapter for comment rows. The list library calls convert for each row, and this class
 * forwards to the subclass's bindItem only when both the holder and the comment are non-null.
 * Subclasses can therefore bind fields without checking either for null.
 */
package com.norvarel.ponycamera.commonbusiness.comment.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.ponycamera.commonbusiness.comment.model.CommentModel;

import java.util.List;

public abstract class BaseCommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

    public BaseCommentAdapter(int layoutResId, @Nullable List<CommentModel> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        if (helper != null && null != item) {
            bindItem(helper, item);
        }
    }

    protected abstract void bindItem(BaseViewHolder helper, CommentModel item);
}
