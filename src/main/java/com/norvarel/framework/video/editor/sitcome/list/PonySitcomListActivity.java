/*
 * Shows one sitcom's header (cover, title, description, blurred backdrop) above a paged episode
 * list, and opens the detail screen for a tapped episode or the resumed one. doBeforeInit reads
 * the sitcom and an optional first episode list from the intent and registers on EventBus;
 * initWidgets fills the header; setListener builds the adapter and the scroll and tap handlers;
 * doAfterInit requests the first page. Both network replies come back through onResponse, split by
 * URL path: episode pages are appended to the adapter and settle the refresh layout's load-more
 * state. The list reply, the watch-history reply and SitcomHistoryEvent all feed historyEpisode,
 * which sets the watch button's label and is what that button opens.
 */
package com.norvarel.framework.video.editor.sitcome.list;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.history.SitcomHistoryEvent;
import com.norvarel.framework.video.editor.sitcome.list.adapter.PonySitcomEpisodeAdapter;
import com.norvarel.framework.video.editor.sitcome.list.dialog.SitcomDescDialog;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeListModel;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomModel;
import com.norvarel.framework.video.editor.sitcome.model.WatchHistoryListModel;
import com.norvarel.framework.video.editor.sitcome.model.WatchHistoryModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.qbase.account.LoginEvent;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.loader.glide.transformation.BlurTransformation;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 情景剧列表页
 */
@Route("ponny://com.norvarel.ponycamera/PonySitcomListActivity")
public class PonySitcomListActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Intent extra key for the required Parcelable sitcom; if it is absent, doBeforeInit finishes
     * the activity.
     */
    public static final String ARG_SITCOM_MODEL = "arg_sitcom_model";
    /**
     * Intent extra key for an optional Parcelable episode list, used as the adapter's initial
     * data.
     */
    public static final String ARG_SITCOM_EPISODE_LIST = "arg_sitcom_episode_list";

    private AppBarLayout appBarLayout;

    private PonySitcomModel sitcomModel;
    private NetworkImageView bgImage;
    private NetworkImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private TextView toolbarTitle;
    private TextView historyButton;
    private NetworkImageView toolbarBg;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backView;

    private List<PonySitcomEpisodeModel> episodeList;
    private PonySitcomEpisodeAdapter episodeAdapter;
    /**
     * Episode to resume for this sitcom; while null, the watch button opens the first listed
     * episode instead.
     */
    private PonySitcomEpisodeModel historyEpisode;

    private SitcomDescDialog descDialog;
    /**
     * Reused map of click-report parameters, cleared before each watch-button report.
     */
    private HashMap<String,String> reportParams = new HashMap<>();

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder().setFullScreen(false).setTheme(0).setCancelable(false).build();
    }

    @Override
    public int getLayoutView() {
        return R.layout.pony_activity_sitcom_list;
    }

    @Override
    public void initWidgets() {

        appBarLayout = findViewById(R.id.app_bar_layout);

        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarBg = findViewById(R.id.iv_toolbar_bg);
        bgImage = findViewById(R.id.iv_bg);

        backView = findViewById(R.id.iv_back);
        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        historyButton = findViewById(R.id.tv_history);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // Depends on doBeforeInit having set sitcomModel.
        coverImage.setRoundingRadius(ScreenUtil.dp2px(4.0F)).setImage(sitcomModel.getCoverUrl());
        toolbarTitle.getPaint().setFakeBoldText(true);
        toolbarTitle.setText(sitcomModel.getTitle());
        titleView.setText(sitcomModel.getTitle());

        descView.setText(sitcomModel.getDescription());

        // The ellipsis check is posted because descView has no Layout until it has been measured
        // and laid out.
        scheduleDescEllipsis();

        descView.getFilters();

        CommonHelper.applyStatusBarMargin(findViewById(R.id.rl_title_root), this);

        // Multiplying by gray darkens both copies of the backdrop the same way.
        bgImage.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        toolbarBg.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        // loadBlurredCover fetches the bitmap synchronously, so it runs on a worker thread.
        ThreadUtils.execute(this::loadBlurredCover);
    }

    /**
     * Blurs the cover with BlurTransformation(8, 8) off the main thread, then posts the result to
     * bgImage so the views are changed on the UI thread.
     */
    final void loadBlurredCover() {
        Bitmap bitmap = ImageLoader.with(this).load(sitcomModel.getCoverUrl())
                .transform(new BlurTransformation(8, 8)).getBitmap();
        bgImage.post(() -> applyBlurredBackground(bitmap));
    }

    /**
     * When the bitmap is null, the toolbar gets a black background. Otherwise both views share the
     * bitmap, and the toolbar's matrix is shifted up by the height difference, less 20dp. Example:
     * bgImage 300px, toolbar 80px, 20dp = 60px gives a translate of -(300 - 80) + 60 = -160, so
     * the toolbar shows the image from 160px down.
     */
    private void applyBlurredBackground(Bitmap bitmap) {
        if (bitmap == null) {
            toolbarBg.setBackgroundColor(Color.BLACK);
        } else {
            bgImage.setImageBitmap(bitmap);
            Matrix matrix = new Matrix(bgImage.getImageMatrix());
            matrix.postTranslate(0, -(bgImage.getMeasuredHeight() - toolbarBg.getMeasuredHeight()) + ScreenUtil.dp2px(20.0F));
            toolbarBg.setImageBitmap(bitmap);
            toolbarBg.setImageMatrix(matrix);
        }
    }

    private void scheduleDescEllipsis() {
        descView.post(() -> appendDescExpandLink());
    }

    /**
     * Only acts once the view has a Layout and its last line reports ellipsized characters;
     * otherwise the text is left as it is.
     */
    final void appendDescExpandLink() {
        Layout layout = descView.getLayout();
        if (layout != null) {
            int ellipsisCount = layout.getEllipsisCount(descView.getLineCount() - 1);
            boolean withEllipsis = ellipsisCount > 0;
            if (withEllipsis) {
                String txt = descView.getText().toString();
                // Drops the ellipsized characters plus three more to make room for the
                // three-character suffix. Example: 100 characters with 20 ellipsized keep 77, then
                // "…" and the two-character link make 80.
                String pre = txt.substring(0, txt.length() - ellipsisCount - 3);
                SpannableStringBuilder ssb = new SpannableStringBuilder(pre);
                ssb.append("…").append("查看");
                // The span covers only the last two characters, so only the appended link opens
                // the dialog.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showDescDialog();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFFE24843);
                        // Draws the link in a fixed opaque color with no underline.
                        ds.setUnderlineText(false);
                    }
                }, ssb.length() - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
                descView.setMovementMethod(LinkMovementMethod.getInstance());
                descView.setText(ssb);
            }
        }
    }

    /**
     * The dialog is created on first use and reused after that; its description is set again
     * before each show.
     */
    final void showDescDialog() {
        if (sitcomModel != null) {
            String desc = sitcomModel.getDescription();
            if (descDialog == null) {
                descDialog = new SitcomDescDialog(this);
            }
            descDialog.setDescription(desc);
            descDialog.show();
        }
    }

    /**
     * Updates only when a non-null episode arrives or no history is known yet, so a null from a
     * later reply never clears a known history. A non-null episode shows "继续观看" at full alpha; a
     * null shows "开始观看".
     */
    private void updateHistoryButton(PonySitcomEpisodeModel episode) {
        if (episode != null || historyEpisode == null) {
            historyEpisode = episode;

            if (historyEpisode != null) {
                historyButton.setAlpha(1);
                historyButton.setText("继续观看");
            } else {
                historyButton.setText("开始观看");
                // This must run before the visibility is set below, so the 800ms fade-in from
                // transparent plays only the first time the button appears.
                if (historyButton.getVisibility() != View.VISIBLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(historyButton, View.ALPHA, 0f, 1f);
                    animator.setDuration(800);
                    animator.start();
                }
            }

            if (historyButton.getVisibility() != View.VISIBLE) {
                historyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        historyButton.setOnClickListener(this);
        descView.setOnClickListener(v -> {
            showDescDialog();
        });
        // Pull-to-refresh does nothing here; only load-more requests the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadEpisodes();
            }
        });

        // The adapter starts with the intent's list, which may be null.
        episodeAdapter = new PonySitcomEpisodeAdapter(episodeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        episodeAdapter.bindToRecyclerView(recyclerView);
        episodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            openEpisodeDetail(adapter.getData(), position);
        });

        // The scroll range is read on the first callback and cached once it is positive.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int mScrollRange;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (mScrollRange <= 0) {
                    mScrollRange = appBarLayout.getTotalScrollRange();
                }

                // Alpha goes from 0 when fully expanded to 1 when fully collapsed. Example: range
                // 400, offset -100 gives 0.25, so the title color becomes (int)(0.25 * 255) = 63
                // in the alpha byte, 0x3FFFFFFF, white at about a quarter opacity.
                float alpha = (-offset) * 1f / mScrollRange;
                if (alpha >= 0) {
                    toolbarTitle.setTextColor(((int)(alpha * 255)) << 24 | 0xffffff);
                    toolbarBg.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Goes on only when LoginHelper.checkLogin passes. The whole list is passed on with the
     * position, together with the sitcom's key.
     */
    private void openEpisodeDetail(List<PonySitcomEpisodeModel> models, int pos) {
        if (LoginHelper.checkLogin(this, true)) {
            // When the item just before the tapped one is an ad item, the position is moved back
            // by one. Example: a tap on 3 with an ad at 2 sends 2.
            if (pos > 0 && pos < models.size() && models.get(pos - 1).isAdType()) {
                pos = pos - 1;
            }
            PageReport.trackClick("soapopera", "opera_tv_click", null);
            Router.build("ponny://com.norvarel.ponycamera/PonySitcomDetailActivity")
                    .with("arg_sitcom_data", models)
                    .with("arg_cur_position", pos)
                    .with("arg_sitcom_key", sitcomModel.getTvKey())
                    .go(this);
        }
    }

    /**
     * Finishes early when the intent or the sitcom is missing, so the rest of the screen always
     * has a sitcomModel to use. The isRegistered check keeps EventBus from registering this
     * instance twice.
     */
    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        sitcomModel = intent.getParcelableExtra(ARG_SITCOM_MODEL);
        episodeList = intent.getParcelableArrayListExtra(ARG_SITCOM_EPISODE_LIST);

        if (sitcomModel == null) {
            finish();
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in doBeforeInit so events stop arriving after destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void doAfterInit() {
        loadEpisodes();
    }

    /**
     * Pages by cursor: the publish_time of the last loaded episode, or an empty string while the
     * list is empty. The token is added only when logged in; the reply comes back through
     * onResponse.
     */
    private void loadEpisodes() {
        PonySitcomEpisodeModel lastPonySitcomModel = lastLoadedEpisode();
        ApiRequest2.Builder builder = ApiRequest2.Builder.get("/tvs/GetTvContentList")
                .setResponseClass(PonySitcomEpisodeListModel.class)
                .addParam("tv_key", sitcomModel.getTvKey())
                .addParam("action", "down")
                .addParam("publish_time", lastPonySitcomModel != null ? lastPonySitcomModel.getPublishTime() : "")
                .setListener(this);
        if (AccountManager.isLogin()) {
            builder.addParam("token", AccountManager.getToken());
        }
        HttpUtils2.sendRequest(this, builder.build());
    }

    /**
     * Null when the adapter doesn't exist yet or holds no data, which makes loadEpisodes ask for
     * the first page.
     */
    private PonySitcomEpisodeModel lastLoadedEpisode() {
        return episodeAdapter != null && episodeAdapter.getData() != null && !episodeAdapter.getData().isEmpty() ?
                episodeAdapter.getData().get(episodeAdapter.getData().size() - 1) : null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_history) {
            playHistoryEpisode();
            // The report reads the button's label: "1" for the continue label, otherwise "0".
            reportParams.clear();
            if (historyButton != null) {
                reportParams.put("status","继续观看".equals(historyButton.getText().toString())?"1":"0");
            }
            PageReport.trackClick("soapopera", "opera_look_button", reportParams);
        }
    }

    /**
     * With no history, it opens the first loaded episode, or shows a toast when nothing has loaded
     * yet. With history, it opens it at its index in the loaded list, or alone in a one-item list
     * when it is not loaded.
     */
    private void playHistoryEpisode() {
        if (historyEpisode == null) {
            if (episodeAdapter != null && episodeAdapter.getData() != null && !episodeAdapter.getData().isEmpty()) {
                openEpisodeDetail(episodeAdapter.getData(), 0);
            } else {
                MsgUtils.showToast(BaseApplication.getInstance(), "请等待数据加载喔～");
            }
        } else {
            if (episodeAdapter != null && episodeAdapter.getData() != null && episodeAdapter.getData().contains(historyEpisode)) {
                openEpisodeDetail(episodeAdapter.getData(), episodeAdapter.getData().indexOf(historyEpisode));
            } else {
                List<PonySitcomEpisodeModel> list = new ArrayList<>();
                list.add(historyEpisode);
                openEpisodeDetail(list, 0);
            }
        }
    }

    /**
     * Replies are routed by the request's URL path; any other path is ignored.
     */
    @Override
    public void onResponse(boolean success, int code, String url, String msg, Object model) {
        if (TextUtils.equals("/tvs/GetTvContentList", url)) {
            PonySitcomEpisodeListModel episodeListModel = (PonySitcomEpisodeListModel) model;
            handleEpisodeListResponse(success, code, episodeListModel);
        } else if ("/tvs/getWatchHistory".equals(url)) {
            handleWatchHistoryResponse(success, code, model);
        }
    }

    /**
     * Each entry whose episode shares this sitcom's key is passed on in turn; because each is
     * non-null it overwrites the one before, so the last match wins.
     */
    private void handleWatchHistoryResponse(boolean success, int code, Object model) {
        if (success && code == 0 && model != null) {
            WatchHistoryListModel listModel = (WatchHistoryListModel) model;
            if (listModel != null && listModel.getWatchHistory() != null && !listModel.getWatchHistory().isEmpty()) {
                for (WatchHistoryModel m : listModel.getWatchHistory()) {
                    if (m != null && m.getEpisode() != null && TextUtils.equals(m.getEpisode().getTvKey(), sitcomModel.getTvKey())) {
                        updateHistoryButton(m.getEpisode());
                    }
                }
            }
        }
    }

    /**
     * The history button is updated before the page is handled, and a null history leaves a known
     * one unchanged. On an empty page or a failure, no-more-data is set only when episodes are
     * already listed; otherwise the load-more state is just finished.
     */
    private void handleEpisodeListResponse(boolean success, int code, PonySitcomEpisodeListModel episodeListModel) {
        if (success && code == 0 && episodeListModel != null) {
            PageReport.trackInnoEvent("soapopera", "", "opera_tv_show", null);
            updateHistoryButton(episodeListModel.getHistorySitcomEpisode());
            List<PonySitcomEpisodeModel> episodes = episodeListModel.getSitcomEpisodeList();
            if (episodes != null && !episodes.isEmpty()) {
                refreshLayout.finishLoadMore();
                episodeAdapter.addData(episodes);
            } else {
                // No-more-data is set only once some episodes are already shown; otherwise the
                // load-more state is just finished.
                if (episodeAdapter.getData() != null && !episodeAdapter.getData().isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            // Failure is handled the same way: no-more-data only when episodes are already listed.
            if (episodeAdapter.getData() != null && !episodeAdapter.getData().isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Runs on the main thread and applies only to episodes with this sitcom's key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHistory(SitcomHistoryEvent event) {
        PonySitcomEpisodeModel episode = event.getEpisode();
        if (event != null && episode != null) {
            if (TextUtils.equals(episode.getTvKey(), sitcomModel.getTvKey())) {
                updateHistoryButton(episode);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            // Only type 1 reloads the watch history; other types are ignored.
            if (event.type == 1) {
                loadWatchHistory();
            }
        }
    }

    /**
     * The request sends no parameters; the reply is filtered by this sitcom's key in
     * handleWatchHistoryResponse and is sent with the application context.
     */
    private void loadWatchHistory() {
        ApiRequest2 request = ApiRequest2.Builder.get("/tvs/getWatchHistory")
                .setResponseClass(WatchHistoryListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.sendRequest(BaseApplication.getInstance(), request);
    }
}
