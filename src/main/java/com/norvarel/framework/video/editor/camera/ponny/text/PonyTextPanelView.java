/*
 * Shows a horizontal list of text entries, tracks which one is selected and lets the user rewrite
 * an entry's text in a dialog. A click on a new item moves the highlight and reports that item to
 * the callback, while a click on the item already selected opens the edit dialog instead. When the
 * dialog finishes, the new text goes into the model, the visible row is patched in place and the
 * whole list given to setTextData is reported back. Items appear only after setTextData, and reset
 * clears the selection and closes the dialog.
 */
package com.norvarel.framework.video.editor.camera.ponny.text;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.text.model.TextConfigModel;
import com.norvarel.ponycamera.commonbusiness.addialog.EditTextDialog;

import java.util.List;

public class PonyTextPanelView extends FrameLayout {
    private List<TextConfigModel> textList;
    private TextEffectAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Index chosen before the latest click, or -1 when there was none; it is compared with
     * selectedIndex to tell a repeat click from a new one.
     */
    private int lastIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set on any item click and cleared only by reset or detach; finishing or dismissing the
     * dialog leaves it true.
     */
    private boolean editing;

    private EditTextDialog editDialog;
    private OnEditTextCallback callback;
    public static final String TAG = PonyTextPanelView.class.getSimpleName();

    public void setTextCallback(OnEditTextCallback callback) {
        this.callback = callback;
    }

    public PonyTextPanelView(@NonNull Context context) {
        this(context, null);
    }

    public PonyTextPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyTextPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View container = inflate(getContext(), R.layout.pony_view_text_choose, this);
        recyclerView = container.findViewById(R.id.recycler_view);
        // Starts empty; rows come from setTextData, which also keeps the same list for
        // onEditFinish.
        adapter = new TextEffectAdapter(null);
        adapter.setOnItemClickListener((adapter, view, position) ->
                handleItemClick(adapter, view, position));
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        adapter.bindToRecyclerView(recyclerView);
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        // Out-of-range positions are ignored, so a click that arrives after the data shrank
        // selects nothing.
        if (position >= 0 && position < adapter.getData().size()) {
            TextConfigModel model = (TextConfigModel) adapter.getData().get(position);
            selectItem(view, position, model);
        }
    }

    private void selectItem(View view, int position, TextConfigModel model) {
        lastIndex = selectedIndex;
        selectedIndex = position;
        editing = true;
        // Example: clicking item 2 with nothing selected gives lastIndex -1 and selectedIndex 2
        // and highlights it; clicking item 2 again gives 2 and 2 and opens the editor, and later
        // clicks keep opening it until another item is chosen.
        if (lastIndex == selectedIndex) {
            // second click on the selected item opens the editor
            showEditDialog(model);
        } else {
            // The bounds check is needed because the data may have been replaced since lastIndex
            // was stored.
            if (lastIndex >= 0 && lastIndex < adapter.getData().size()) {
                TextConfigModel lastModel = (TextConfigModel) adapter.getData().get(lastIndex);
                lastModel.setSelected(false);
                adapter.refreshEditBg(lastModel);
            }

            model.setSelected(true);
            adapter.refreshEditBg(model);
            if (callback != null) {
                callback.onClickItem(model);
            }
        }
    }

    private void showEditDialog(TextConfigModel textConfigModel) {
        // A single dialog is created on first use and reused for every later edit.
        if (editDialog == null) {
            editDialog = new EditTextDialog(getContext());

        }
        // The listener is replaced on each show so that onFinish writes into the model being
        // edited now, not one captured by an earlier edit.
        editDialog.setFinishListener(new EditTextDialog.FinishListener() {
            @Override
            public void onFinish(String content) {
                // Empty input keeps the current text instead of blanking the entry.
                if (TextUtils.isEmpty(content)) {
                    content = textConfigModel.getText();
                }
                textConfigModel.setText(content);
                adapter.refreshText(textConfigModel);
                Log.d(TAG, "onFinish: " + content);
                if (callback != null) {
                    // Reports the list from setTextData, which is null if that method was never
                    // called.
                    callback.onEditFinish(textList);
                }
            }
        });
        editDialog.setContent(textConfigModel.getText());
        editDialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes an open dialog so it does not stay on screen after the panel leaves its window.
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        editing = false;
    }

    public void reset() {
        editing = false;
        if (adapter != null && adapter.getData() != null) {
            for (TextConfigModel model : adapter.getData()) {
                model.setSelected(false);
            }
            // A full rebind is used here because every row may change at once, unlike the
            // single-row patches used on click.
            adapter.notifyDataSetChanged();
            // Both indexes return to -1 so the next click counts as a first selection.
            lastIndex = -1;
            selectedIndex = -1;
        }
        dismissEditDialog();
    }

    public boolean isEditing() {
        return editing;
    }

    public void dismissEditDialog() {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    public void setTextData(List<TextConfigModel> textList) {
        // A null list is ignored, leaving the current rows and textList unchanged.
        if (textList == null) {
            return;
        }
        this.textList = textList;
        adapter.setNewData(textList);
    }

    public interface OnEditTextCallback {
        void onClickItem(TextConfigModel model);

        void onEditFinish(List<TextConfigModel> modelList);
    }
}
