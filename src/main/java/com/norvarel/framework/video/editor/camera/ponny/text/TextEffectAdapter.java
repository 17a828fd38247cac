/*
 * Binds each text entry to a row showing its text, its 1-based position and an edit highlight that
 * follows the model's selected flag. refreshText and refreshEditBg find the model's index and
 * update that one bound row in place, so the panel can change text or highlight without rebinding
 * the list.
 */
package com.norvarel.framework.video.editor.camera.ponny.text;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.text.model.TextConfigModel;

import java.util.List;

public class TextEffectAdapter extends BaseQuickAdapter<TextConfigModel, BaseViewHolder> {
    public TextEffectAdapter(@Nullable List<TextConfigModel> data) {
        super(R.layout.pony_item_album_text_effect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextConfigModel item) {
        if (item == null) {
            return;
        }
        bindItem(helper, item);
    }

    private void bindItem(BaseViewHolder holder, TextConfigModel item){
        holder.setText(R.id.tv_text, item.getText())
                .setText(R.id.tv_num, String.valueOf(getData().indexOf(item) + 1));
        holder.setGone(R.id.view_edit_bg, item.isSelected());
        setViewVisible(holder.getView(R.id.view_edit_bg),item.isSelected());
    }

    public void refreshText(TextConfigModel model) {
        if (getData() == null) {
            return;
        }
        // A model not in the data gives -1 and is skipped; a null view from getViewByPosition is
        // ignored by setTextOnView.
        int index = getData().indexOf(model);
        if (index >= 0) {
            setTextOnView((TextView) getViewByPosition(index, R.id.tv_text), model.getText());
        }
    }

    public void setTextOnView(TextView textView,String text){
        if (textView != null){
            textView.setText(text);
        }
    }

    public void refreshEditBg(TextConfigModel model) {
        if (getData() == null) {
            return;
        }
        int index = getData().indexOf(model);
        // Same lookup as refreshText, so only the row holding this model changes its highlight.
        if (index >= 0) {
            setViewVisible(getViewByPosition(index, R.id.view_edit_bg),model.isSelected());
        }
    }

    public void setViewVisible(View view,boolean isShow){
        if (view != null){
            // Hiding uses GONE, so a hidden highlight takes no space in the row.
            view.setVisibility(isShow ? View.VISIBLE:View.GONE);
        }
    }
}
