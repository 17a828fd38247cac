/*
 * Shows the user's watch history as a list and lets them open an entry or delete selected entries.
 * loadHistory fetches the list after init, and the single onResponse handles both the fetch and
 * the delete result by comparing the request URL. Edit mode, toggled by the edit button, turns
 * item clicks into selection toggles and slides in an operate bar with choose-all and delete.
 * Delete goes through a confirm dialog, and selected rows are removed locally only after the
 * server accepts. Opening an entry records its index, and a later SitcomHistoryEvent moves that
 * entry to the top with updated progress.
 */
package com.norvarel.framework.video.editor.sitcome.history;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.framework.video.editor.sitcome.model.WatchHistoryListModel;
import com.norvarel.framework.video.editor.sitcome.model.WatchHistoryModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.DeleteConfirmDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短剧(观看历史)Activity层
 */
@Route("ponny://com.norvarel.ponycamera/common_business/WatchHistoryActivity")
public class 
WatchHistoryActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener {

    private RecyclerView historyRecycler;
    private WatchHistoryAdapter adapter;
    private TextView chooseAllView;
    private TextView deleteView;
    private TextView editButton;
    private ImageView backView;
    private LinearLayout operateBar;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * True while rows are selectable; it is changed only in toggleEditMode.
     */
    private boolean editMode;
    private DeleteConfirmDialog deleteDialog;

    @Override
    public int getLayoutView() {
        return R.layout.activity_watch_history;
    }

    @Override
    public void initWidgets() {
        historyRecycler = findViewById(R.id.history_recycler_view);
        operateBar = findViewById(R.id.ll_operate_frame);
        chooseAllView = findViewById(R.id.choose_all);
        deleteView = findViewById(R.id.delete);
        editButton = findViewById(R.id.tv_edit);
        backView = findViewById(R.id.history_back);

        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WatchHistoryAdapter(new ArrayList<WatchHistoryModel>());
        adapter.bindToRecyclerView(historyRecycler);
        adapter.setEmptyView(R.layout.activity_empty_view);

        // Slides the operate bar up from 52dp below its resting place in 400ms; hideAnimator below
        // does the reverse.
        showAnimator = ObjectAnimator.ofFloat(operateBar, "translationY",
                new float[]{ScreenUtil.dpToPxFloat(52), 0})
                .setDuration(400);

        hideAnimator = ObjectAnimator.ofFloat(operateBar, "translationY",
                new float[]{0, ScreenUtil.dpToPxFloat(52)})
                .setDuration(400);

        // The dialog is built once here and reused for every delete click; its button clicks go to
        // DeleteDialogClickListener.
        AddDialog.Builder builder = new AddDialog.Builder(this);
        builder.setStateListener(new DeleteDialogClickListener());
        deleteDialog = new DeleteConfirmDialog(builder);

    }

    @Override
    public void setListener() {
        editButton.setOnClickListener(this);
        chooseAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        backView.setOnClickListener(this);
        adapter.setOnItemClickListener(this::onHistoryItemClick);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The bar leaves the layout only after the slide finishes, so the hide animation
                // stays visible.
                operateBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    final void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a click flips that row's selection, redraws only that row and re-checks
        // whether delete can be enabled.
        if (editMode) {
            this.adapter.getData().get(position).setSelected(!this.adapter.getData().get(position).isSelected());
            adapter.notifyItemChanged(position);
            deleteView.setEnabled(hasSelected());
        } else {
            PageReport.trackInnoEvent("soaphistory", "",
                    "history_click_item", null);
            openDetail(position);
        }
    }

    /**
     * Index of the entry last opened through openDetail; it starts at 0, and updateWatchHistory
     * uses it to find the row to move to the top.
     */
    private int currentPosition;

    private void openDetail(int position) {

        // Out-of-range positions are ignored, so currentPosition only holds an index that was
        // valid when it was set.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        currentPosition = position;
        // The detail screen receives a one-element list holding just the chosen episode under
        // "arg_sitcom_data".
        List list = new ArrayList();
        list.add(adapter.getData().get(position).getEpisode());
        Router.build("ponny://com.norvarel.ponycamera/PonySitcomDetailActivity")
                .with("arg_sitcom_data", list)
                .go(this);

    }

    @Override
    public void doAfterInit() {
        loadHistory();
        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy
        // unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadHistory() {
        ApiRequest2 request = ApiRequest2
                .Builder
                .get("/tvs/getWatchHistory")
                .setResponseClass(WatchHistoryListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.send(BaseApplication.getInstance(), request);
    }

    /**
     * tvKeys is the comma-separated list built by collectSelectedKeys(false).
     */
    private void deleteHistory(String tvKeys) {
        ApiRequest2 request = ApiRequest2
                .Builder
                .post("/tvs/delWatchHistory")
                .addParam("tv_keys", tvKeys)
                .setListener(this)
                .build();
        HttpUtils2.send(BaseApplication.getInstance(), request);
    }

    /**
     * Stops at the first selected row; returns false for an empty list.
     */
    private boolean hasSelected() {
        boolean result = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelected()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void selectAll() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!adapter.getData().get(i).isSelected()) {
                adapter.getData().get(i).setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == editButton) {
            toggleEditMode();
        } else if (view == deleteView) {
            deleteDialog.show();
            PageReport.trackInnoEvent("soaphistory",
                    "", "history_delete", null);
        } else if (view == chooseAllView) {
            selectAll();
            deleteView.setEnabled(true);
            adapter.notifyDataSetChanged();
            PageReport.trackInnoEvent("soaphistory",
                    "", "history_choose_all", null);
        } else if (view == backView) {
            finish();
        }
    }

    /**
     * Branches on the old editMode value and flips it only afterwards; the tracked status is "0"
     * when entering edit mode and "1" when leaving.
     */
    private void toggleEditMode() {
        HashMap<String, String> params = new HashMap<>();
        if (editMode) {
            editButton.setText(getResources().getString(R.string.common_business_history_edit));
            hideAnimator.start();
            adapter.setEditMode(false);
            // Leaving edit mode clears every selection so none is still marked when edit mode is
            // entered again.
            clearSelection();
            params.put("status", "1");
        } else {
            editButton.setText(getResources().getString(R.string.common_business_history_cancel));
            // Cancelling a running hide animation still fires its end listener, which sets the bar
            // GONE, so VISIBLE must be set after the cancel and before sliding in.
            hideAnimator.cancel();
            operateBar.setVisibility(View.VISIBLE);
            showAnimator.start();
            adapter.setEditMode(true);
            params.put("status", "0");
        }

        deleteView.setEnabled(hasSelected());
        editMode = !editMode;
        adapter.notifyDataSetChanged();
        PageReport.trackInnoEvent("soaphistory",
                "", "history_edit", params);
    }

    @Override
    protected void onDestroy() {
        // Animators are cancelled and released so none keeps running or holds the views after the
        // activity is destroyed.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(boolean isSuccess, int reqId, String url, String msg, Object data) {
        // Failures and null data are ignored silently for both requests, leaving the list and
        // selection as they were.
        if (!isSuccess || data == null) {
            return;
        }
        if ("/tvs/getWatchHistory".equals(url)) {
            WatchHistoryListModel models = (WatchHistoryListModel) data;
            adapter.setNewData(models.getWatchHistory());
            // With no entries there is nothing to edit, so the edit button is disabled; only a
            // delete that leaves rows behind re-enables it.
            if (adapter.getData().size() <= 0) {
                editButton.setEnabled(false);
            }
        } else if ("/tvs/delWatchHistory".equals(url)) {
            ToastHelper.showText("删除历史记录成功！");
            // Selected rows are removed only now, after the server has accepted the delete; the
            // returned key string is not needed here.
            collectSelectedKeys(true);
            // When the delete emptied the list, toggleEditMode flips the editing state before the
            // edit button is disabled.
            if (adapter.getData().size() <= 0) {
                toggleEditMode();
                editButton.setEnabled(false);
            } else {
                editButton.setEnabled(true);
                deleteView.setEnabled(hasSelected());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void clearSelection() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) == null) {
                continue;
            }
            if (adapter.getData().get(i).isSelected()) {
                adapter.getData().get(i).setSelected(false);
            }
        }
    }

    /**
     * Appends the tvKey and a comma for each selected row with a non-null episode, then drops the
     * trailing comma; selected keys a and c give "a,c", and no selection gives an empty string.
     * With delete true the row is also removed and i is decremented, so the row that shifts into
     * slot i is not skipped.
     */
    private String collectSelectedKeys(boolean delete) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) == null) {
                continue;
            }
            if (adapter.getData().get(i).isSelected()) {
                if (adapter.getData().get(i).getEpisode() != null) {
                    builder.append(adapter.getData().get(i).episode.getTvKey());
                    builder.append(",");
                    if (delete) {
                        adapter.getData().remove(adapter.getData().get(i));
                        i--;
                    }
                }
            }
        }

        String res = builder.toString();
        if (res.endsWith(",")) {
            return res.substring(0, res.length() - 1);
        } else {
            return res;
        }
    }


    /**
     * Receives the confirm dialog's button clicks.
     */
    private class DeleteDialogClickListener extends AdDialog {
        @Override
        public void onPositiveClick(DialogInterface dialog) {
            dialog.dismiss();
            PageReport.trackInnoEvent("soaphistory",
                    "", "history_delete_dialog_confirm", null);
            // Confirm sends the selected keys without removing any rows; onResponse removes them
            // once the delete succeeds.
            deleteHistory(collectSelectedKeys(false));
        }

        @Override
        public void onNegativeClick(DialogInterface dialog, TextView negativeBtn) {
            dialog.dismiss();
            PageReport.trackInnoEvent("soaphistory",
                    "", "history_delete_dialog_cancel", null);
        }
    }

    /**
     * Delivered on the main thread because it rewrites adapter rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWatchHistory(SitcomHistoryEvent event) {
        PonySitcomEpisodeModel episode = event.getEpisode();
        if (episode == null) {
            return;
        }

        // Returns without change when the list is empty or currentPosition is out of range, for
        // example after rows were deleted.
        if (adapter.getData().size() <= 0) {
            return;
        }
        if (currentPosition >= 0 && currentPosition < adapter.getData().size()) {
            WatchHistoryModel oldModel = adapter.getItem(currentPosition);
            if (oldModel == null) {
                return;
            }

            // A new model is built instead of editing the old one: it takes the event's episode
            // and its position as progress, and keeps the old entry's sitcom info.
            WatchHistoryModel prevModel = new WatchHistoryModel();
            prevModel.setEpisode(episode);
            prevModel.watchProgress = event.getPosition();
            prevModel.setSitcomInfo(oldModel.getSitcomInfo());

            // 将点击的条目移到列表顶部
            for (int i = currentPosition; i > 0; i--) {
                // The loop runs from currentPosition down to 1, copying each row one slot lower,
                // so no row is overwritten before it is copied; with currentPosition 2, row 1 goes
                // to slot 2 and row 0 to slot 1, then the new model fills slot 0. A null row
                // leaves its target slot unchanged.
                WatchHistoryModel tempModel = adapter.getItem(i - 1);
                if (tempModel != null) {
                    adapter.setData(i, tempModel);
                }
            }
            adapter.setData(0, prevModel);
        }
    }
}
