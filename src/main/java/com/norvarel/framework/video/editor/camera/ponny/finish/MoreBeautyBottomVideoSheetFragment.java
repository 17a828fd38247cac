/*
 * Bottom sheet dialog with two tabs: beauty toggles (dermabrasion, whitening, sharpening) and a
 * horizontally scrolling filter picker with an intensity seek bar. onCreateView loads the filter
 * list first and then wires the views. Every toggle, filter choice, intensity drag and remove tap
 * is forwarded to the OnMoreBeautyActionListener. The adapter click, seek bar, remove button and
 * applyFilterOnUi all read and rewrite the same filters, position, filterPath and filterRemovable
 * fields. The listener has to be set before the view is created, or the default dermabrasion and
 * the first filter are never reported. Show and close are reported to the optional
 * DialogStateListener.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.FilterTabView;
import com.norvarel.framework.video.editor.camera.NoSnapSmoothScroller;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.data.EditSettings;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.data.FilterListModel;
import com.norvarel.framework.video.editor.camera.function.NewFilterAdapter;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.view.DialogStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreBeautyBottomVideoSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Captured in onAttach. initViews reads colors through it and applyFilterOnUi posts through
     * its runOnUiThread. The cast means the host context must be an Activity, or onAttach throws
     * ClassCastException.
     */
    private Activity activity;

    private RadioGroup radioGroup;
    private RadioButton beautyRadio, filterRadio;
    private LinearLayout dermabrasionRoot;
    private RelativeLayout filterRoot;
    private BottomSheetDialog bottomSheetDialog;

    //新添美颜功能
    private RelativeLayout topSeekRoot;

    //新的滤镜功能
    private RecyclerView filterRecycler;
    private ImageView removeImage;
    private SeekBar seekBar;
    private ConstraintLayout seekBarLayout;
    private TextView seekText;
    private FilterTabView filterTab;
    /**
     * Index 0 holds the built-in entry. applyFilterOnUi builds its path as "filter/" plus its lut,
     * while other entries use PathConfig.imageDirAlias plus their lut md5. fetchFilterList inserts
     * configured filters starting at index 1, so the cached first entry stays at 0.
     */
    private List<Filter> filters = new ArrayList<>();
    private FrameLayout removeFrame;
    private NewFilterAdapter filterAdapter;
    //默认为-1，不选择任何滤镜
    private int position = -1;
    /**
     * Cleared by a remove tap, so repeated taps call removeFilter only once. Set again by picking
     * a filter or dragging the seek bar. applyFilterOnUi also reads it to choose between the
     * selected and unselected remove icon.
     */
    private boolean filterRemovable = true;
    /**
     * Last path received from the adapter click, passed back in removeFilter. It stays null until
     * an item is tapped.
     */
    private String filterPath;

    private RelativeLayout dermabrasionLayout,whiteLayout, sharpeningLayout;
    private ImageView dermabrasionImage,whiteImage,sharpeningImage;
    /**
     * Each flag mirrors its icon. The click handlers swap the icon from the old value and then
     * flip the flag, so flag and icon always agree afterwards.
     */
    private boolean dermabrasionOn = false,whiteOn = false,sharpeningOn = false;

    private OnMoreBeautyActionListener actionListener;
    /**
     * Held for 500 ms by lockScrolling while a tab-triggered smooth scroll runs. This stops
     * onFilterScrolled from reselecting tabs while the list passes through other ranges.
     */
    private boolean scrollLocked = false;

    /**
     * 0 means the beauty tab and 1 the filter tab. updateTopSeekVisibility reads it.
     */
    private int selectedTab = 0;
    private DialogStateListener dialogListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDialogListener(DialogStateListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void dismiss() {
        // When a dialog exists, super.dismiss() reaches onDismiss, which reports the close there.
        if (getDialog() == null && dialogListener != null) {
            dialogListener.dialogDismiss();
        }
        super.dismiss();

    }

    /**
     * Runs when the dialog closes by any route, so the close is reported here rather than only in
     * dismiss().
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogListener != null) {
            dialogListener.dialogDismiss();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Logger.log("qbjaeMoreBetFr", "show: ");
        // The listener hears about the show before the fragment transaction in super.show is
        // committed.
        if (dialogListener != null) {
            dialogListener.dialogShow();
        }
        super.show(manager, tag);
    }

    public void setActionListener(OnMoreBeautyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is fetched synchronously on this thread before initViews. setupFilterList then
        // sizes the tabs and builds the adapter over that list.
        View parentView = inflater.inflate(R.layout.more_beauty_bottom_sheet_video, container, false);
        initFilters();
        initViews(parentView);
        return parentView;
    }

    private void initFilters() {
        fetchFilterList();
    }

    private void initViews(View view) {

        Logger.log("qbjaeMoreBetFr", "initViews: mPosition=" + position + "，mFilters=" + filters + ",mFilterPath=" + filterPath);
        radioGroup = view.findViewById(R.id.radioGroup);
        topSeekRoot = view.findViewById(R.id.rl_top_seek_root);
        beautyRadio = view.findViewById(R.id.radio_beauty);

        filterRadio = view.findViewById(R.id.radio_filter);
        dermabrasionRoot = view.findViewById(R.id.ll_dermabrasion_root);
        filterRoot = view.findViewById(R.id.rl_filter_root);

        // Matches the beauty radio checked below, so the beauty panel is showing at start.
        dermabrasionRoot.setVisibility(View.VISIBLE);
        filterRoot.setVisibility(View.INVISIBLE);
        //新的
        filterRecycler = view.findViewById(R.id.filter_recycler);
        removeImage = view.findViewById(R.id.img_filter_remove);
        removeFrame = view.findViewById(R.id.fl_img_filter_remove);
        seekBar = view.findViewById(R.id.seek_bar_filter);
        seekBarLayout = view.findViewById(R.id.rl_seek_bar);
        seekText = view.findViewById(R.id.tv_seek);
        filterTab = view.findViewById(R.id.filter_tab);

        dermabrasionLayout = view.findViewById(R.id.rl_dermabrasion);
        whiteLayout = view.findViewById(R.id.rl_white);
        sharpeningLayout = view.findViewById(R.id.rl_sharpening);
        dermabrasionImage = view.findViewById(R.id.img_dermabrasion);
        whiteImage = view.findViewById(R.id.img_white);
        sharpeningImage = view.findViewById(R.id.img_sharpening);

        // This check runs before the change listener is attached, so no callback fires for it.
        // That is why the initial color of the beauty label is set by hand on the next line.
        radioGroup.check(R.id.radio_beauty);

        beautyRadio.setTextColor(activity.getResources().getColor(R.color.ugc_beauty_selected_color));
        // Swaps the label sizes (20 dip for the chosen tab, 16 for the other), the label colors
        // and the visible panel. On the filter tab, topSeekRoot shows only past the first entry:
        // position 3 shows it, 0 or -1 hides it. The filter tab also reports a show event and
        // calls refreshFilters.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.radio_beauty == checkedId) {
                    selectedTab = 0;
                    //更新动态文字大小
                    beautyRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    beautyRadio.setTextColor(activity.getResources().getColor(R.color.ugc_beauty_selected_color));
                    filterRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    filterRadio.setTextColor(activity.getResources().getColor(R.color.ugc_filter_unselected_color));
                    dermabrasionRoot.setVisibility(View.VISIBLE);
                    filterRoot.setVisibility(View.INVISIBLE);
                    topSeekRoot.setVisibility(View.INVISIBLE);

                    if (seekBarLayout != null) {
                        seekBarLayout.setVisibility(View.GONE);
                    }

                } else if (R.id.radio_filter == checkedId) {
                    selectedTab = 1;
                    //更新动态文字大小
                    beautyRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    beautyRadio.setTextColor(activity.getResources().getColor(R.color.ugc_beauty_unselected_color));
                    filterRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    filterRadio.setTextColor(activity.getResources().getColor(R.color.ugc_filter_selected_color));
                    dermabrasionRoot.setVisibility(View.INVISIBLE);
                    filterRoot.setVisibility(View.VISIBLE);
                    if (-1 == position || 0 == position) {
                        topSeekRoot.setVisibility(View.INVISIBLE);
                    } else {
                        topSeekRoot.setVisibility(View.VISIBLE);
                    }

                    if (seekBarLayout != null) {
                        seekBarLayout.setVisibility(View.VISIBLE);
                    }
                    // One tracking event with type=video is sent each time the filter tab becomes
                    // checked.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "video");
                    PageReport.trackShow("preview_page", "filter", params);
                    //换刷新adapter
                    refreshFilters();
                }
            }
        });

        // selectedTab is still 0 here, so this hides topSeekRoot.
        updateTopSeekVisibility();

        dermabrasionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("qbjaeMoreBetFr", " befroe switch mRlDermabrasion " + dermabrasionOn);
                // A tap rejected by ClickUtil.isFastClick (keyed by this view's id, with 400)
                // returns early and leaves the flag, icon and listener untouched.
                if (ClickUtil.isFastClick(view.getId(), 400)) {
                    return;
                }

                //切换选中
                if (dermabrasionOn) {
                    dermabrasionImage.setImageResource(R.mipmap.ponny_icon_dermabrasion_unselected);
                } else {
                    dermabrasionImage.setImageResource(R.mipmap.ponny_icon_dermabrasion_selected);
                }
                // The icon was chosen from the old value, so flipping afterwards keeps them in
                // step. Example: with the flag false, the selected icon is set, the flag becomes
                // true and updateDermabrasion(true) is sent.
                dermabrasionOn = !dermabrasionOn;
                Logger.log("qbjaeMoreBetFr", " after switch mRlDermabrasion " + dermabrasionOn);
                if (actionListener != null) {
                    actionListener.updateDermabrasion(dermabrasionOn);
                }
            }
        });


        whiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("qbjaeMoreBetFr", " befroe switch mRlWhite " + whiteOn);

                if (ClickUtil.isFastClick(view.getId(), 400)) {
                    return;
                }
                //切换选中
                if (whiteOn) {
                    whiteImage.setImageResource(R.mipmap.ponny_icon_beauty_unselected);
                } else {
                    whiteImage.setImageResource(R.mipmap.ponny_icon_beauty_selected);
                }
                // Same pattern as dermabrasion: icon from the old value, flip, then updateWhite
                // with the new value.
                whiteOn = !whiteOn;
                Logger.log("qbjaeMoreBetFr", " after switch mRlWhite " + whiteOn);
                if (actionListener != null) {
                    actionListener.updateWhite(whiteOn);
                }
            }
        });

        sharpeningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("qbjaeMoreBetFr", " befroe switch mRlSharpening " + sharpeningOn);
                if (ClickUtil.isFastClick(view.getId(), 400)) {
                    return;
                }
                //切换选中
                if (sharpeningOn) {
                    sharpeningImage.setImageResource(R.mipmap.ponny_icon_unsharpening_unselected);
                } else {
                    sharpeningImage.setImageResource(R.mipmap.ponny_icon_unsharpening_selected);
                }
                // Same pattern: icon from the old value, flip, then updateSharpening with the new
                // value.
                sharpeningOn = !sharpeningOn;
                Logger.log("qbjaeMoreBetFr", " after switch mRlSharpening " + sharpeningOn);
                if (actionListener != null) {
                    actionListener.updateSharpening(sharpeningOn);
                }
            }
        });
        //默认开启磨皮
        applyDefaultDermabrasion();
        //默认开始加载滤镜数据
        setupFilterList();
        // Posts to the UI thread. With position still -1 it selects entry 0 and reports it through
        // onSelectFilter.
        applyFilterOnUi();
    }

    /**
     * Does anything only when the action listener is already set. Otherwise the dermabrasion
     * toggle starts off and nothing is reported.
     */
    private void applyDefaultDermabrasion() {
        if (actionListener != null) {
            actionListener.updateDermabrasion(true);
            dermabrasionImage.setImageResource(R.mipmap.ponny_icon_dermabrasion_selected);
            dermabrasionOn = true;
        }
    }

    /**
     * Applies the same rule as the radio listener. On the beauty tab the top row is always hidden;
     * on the filter tab it shows only for positions above 0.
     */
    private void updateTopSeekVisibility() {
        if (0 == selectedTab) {
            topSeekRoot.setVisibility(View.INVISIBLE);
        } else {
            if (-1 == position || 0 == position) {
                topSeekRoot.setVisibility(View.INVISIBLE);
            } else {
                topSeekRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps scrolling to filter tabs. Items 0–15 belong to tab 0, 16–25 to tab 1 and 26 upward to
     * tab 2, matching the scroll targets 16 and 26 used by the tab click listener. Leftward
     * scrolls use the first fully visible item and rightward scrolls the last. Example: scrolling
     * right with item 20 last fully visible selects tab 1. A dx of 0 changes nothing.
     */
    private void onFilterScrolled(RecyclerView recycler, int dx, int dy) {
        if (scrollLocked) return;

        // The cast relies on the LinearLayoutManager set in setupFilterList. If no item is fully
        // visible, the find methods return -1, which falls into tab 0 in both directions.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();


        if (dx < 0) {
            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (pos <= 15) {
                selectTab(filterTab, 0);
            } else if (pos > 15 && pos <= 25) {
                selectTab(filterTab, 1);
            } else {
                selectTab(filterTab, 2);
            }
        } else if (dx > 0) {
            int pos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (pos >= 16 && pos < 26) {
                selectTab(filterTab, 1);
            } else if (pos >= 26) {
                selectTab(filterTab, 2);
            } else {
                selectTab(filterTab, 0);
            }
        }

    }

    private void setupFilterList() {
        filterRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onFilterScrolled(recyclerView, dx, dy);
            }
        });
        //上面先加载
        if (filters != null) {
            // Tab sizing uses the list size known at this point. refreshFilters repeats this once
            // the filter tab is opened.
            filterTab.updateTabsForCount(filters.size());
        }
        // Tab 0 scrolls to item 0, tab 1 to item 16 and tab 2 to item 26. Scrolling is locked
        // first, even for a tab index with no case here.
        filterTab.setListener(new FilterTabView.OnItemClickListener() {
            @Override
            public void onItemClick(EditSettings settings, int position) {
                if (filterRecycler != null) {
                    lockScrolling();
                    switch (position) {
                        case 0:
                            smoothScrollToPosition(filterRecycler, position);
                            break;
                        case 1:
                            smoothScrollToPosition(filterRecycler, 16);
                            break;
                        case 2:
                            smoothScrollToPosition(filterRecycler, 26);
                            break;
                    }
                }
            }
        });
        // Only user drags act. The progress goes to setAlphaFilter and is stored as the current
        // filter's curLevel, so getCurFilterAlpha and a later reselect return it. The drag also
        // re-enables the remove button.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.log("qbjaeMoreBetFr", "mSeekBar onProgressChanged ,progress is" + progress + " fromuser is " + fromUser);
                if (fromUser) {
                    if (actionListener != null) {
                        actionListener.setAlphaFilter(progress);
                    }

                    filterRemovable = true;
                    if (filters != null && filters.get(position) != null) {
                        filters.get(position).setCurLevel(progress);
                    }
                    if (seekText != null) {
                        seekText.setText("" + progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //构造Adapter
        filterAdapter = new NewFilterAdapter(activity, filters, new NewFilterAdapter.OnClickListener() {
            // Adopts the list, index and path handed back by the adapter. It then restores the
            // seek bar to that filter's stored level, marks only that entry selected, reports
            // onSelectFilter and redraws the list.
            @Override
            public void onClick(String itemPath, int pos, List<Filter> newFilters) {

                // These fields are written first because the steps below, the seek bar and the
                // remove button all read them.
                filters = newFilters;
                position = pos;
                filterPath = itemPath;
                if (seekText != null && filters != null && filters.get(pos) != null) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                    seekBar.setProgress(filters.get(pos).getCurLevel());
                    seekText.setText(filters.get(pos).getCurLevel() + "");
                }

                if (seekText != null) {
                    seekText.setVisibility(View.VISIBLE);
                }
                //设置下remove按钮可点击
                filterRemovable = true;
                 /**选中状态**/
                if (removeImage != null && activity != null) {
                    removeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all_selected));
                }
                // Clearing every entry before marking pos leaves exactly one selected entry.
                if (filters != null && filters.size() > 0) {
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i) != null) {
                            filters.get(i).setSelected(false);
                        }
                    }
                }
                if (filters != null && filters.get(pos) != null) {
                    filters.get(pos).setSelected(true);
                }
                Logger.log("qbjaeMoreBetFr", "onClick: path=" + itemPath + "，position=" + pos + "，" + JSONUtils.toJSON(filters));
                // updateTopSeekVisibility runs only when a listener is set, together with the
                // report.
                if (actionListener != null) {
                    //更新alphgSeekbar状态 滤镜状态
                    updateTopSeekVisibility();
                    actionListener.onSelectFilter(itemPath, pos, filters);
                }
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
            }
        });
        // Ignored on a fast double tap or with no listener. While filterRemovable is true, a tap
        // deselects every entry, reports removeFilter with the last path and position, hides the
        // seek bar and text, and shows the unselected remove icon. position and filterPath are
        // kept.
        removeFrame.setOnClickListener((v) -> {
            if (ClickUtil.isFastDoubleClick(v.getId())) return;
            if (actionListener != null) {
                if (filterRemovable) {
                    filterRemovable = false;
                    /**没选中状态**/
                    if (filters != null && filters.size() > 0) {
                        for (int i = 0; i < filters.size(); i++) {
                            if (filters.get(i) != null) {
                                filters.get(i).setSelected(false);
                            }
                        }
                    }
                    filterAdapter.notifyDataSetChanged();
                    actionListener.removeFilter(filterPath, position, filters);
                    if (seekBarLayout != null) {
                        seekBarLayout.setVisibility(View.INVISIBLE);
                    }
                    if (seekText != null) {
                        seekText.setVisibility(View.INVISIBLE);
                    }
                    if (removeImage != null && activity != null) {
                        removeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all));
                    }
                }
            }
        });
        // onFilterScrolled and smoothScrollToPosition both cast to LinearLayoutManager, so this
        // must stay a LinearLayoutManager.
        filterRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setAdapter(filterAdapter);

    }

    /**
     * Builds a scroller aimed at the adapter position and hands it to the layout manager, which
     * animates the list toward that item.
     */
    private void smoothScrollToPosition(RecyclerView mRecyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();


        LinearSmoothScroller smoothScroller = new NoSnapSmoothScroller(getContext());
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);

    }

    /**
     * The Handler binds to the calling thread's looper. The tab click runs on the main thread, so
     * the unlock also runs there 500 ms later.
     */
    private void lockScrolling() {
        scrollLocked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollLocked = false;
            }
        }, 500);
    }

    /**
     * Returns 80 when nothing has been picked (position -1); otherwise it returns the level stored
     * on the current filter. Example: after dragging entry 4 to 55, this returns 55.
     */
    public int getCurFilterAlpha() {
        Logger.log("qbjaeMoreBetFr", "getCurFilterAlpha: " + position + ",size=" + (filters == null ? 0 : filters.size()));
        if (-1 == position || filters == null || filters.get(position) == null) {
            return 80;
        }
        return filters.get(position).getCurLevel();
    }

    /**
     * The parameter shadows the position field; it is a tab index, not a filter index.
     */
    private void selectTab(FilterTabView tabView, int position) {
        if (tabView != null) {
            tabView.selectTab(position);
        }
    }

    @SuppressLint("NewApi")
    private void refreshFilters() {
        if (activity != null) {
            if (filters == null) {
                // The fetch runs on a pool thread, and applyFilterOnUi moves the UI work back to
                // the main thread. The lines below are skipped until the list exists.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchFilterList();
                        applyFilterOnUi();
                    }
                });
                return;
            }
            Logger.log("qbjaeMoreBetFr", "showFilter: size=" + filters.size());
            filterTab.updateTabsForCount(filters.size());
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the cached list from FilterConfig. Only when that list has exactly one entry does it
     * parse the filter JSON from CameraConfig and insert its filterList at index 1. Example: cache
     * [A] and config [B, C] give [A, B, C]. Empty JSON or an empty filterList leaves the single
     * entry, and a list of any other size is used as it is.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Keep
    private void fetchFilterList() {
        filters = FilterConfig.getCachedFilters();
        if (filters != null && filters.size() == 1) {
            String filterJson = CameraConfig.getFilterConfig();
            if (!TextUtils.isEmpty(filterJson)) {
                FilterListModel listModel = JSONUtils.fromJson(filterJson, FilterListModel.class);
                if (listModel == null || listModel.filterList == null || listModel.filterList.size() <= 0) {
                    return;
                }
                filters.addAll(1, listModel.filterList);
            }
        }
        Logger.log("qbjaeMoreBetFr", "fetchFilterList: " + (filters == null ? 0 : filters.size()));

    }


    /**
     * Does nothing without an activity or action listener. With -1 it picks entry 0 and reports
     * its "filter/" path. A position beyond the list returns early, before the seek text is
     * touched. Otherwise it sets the remove icon from filterRemovable, marks the selection,
     * reports the path for position, redraws the list and syncs the tab. In the cases that do not
     * return, it ends by showing getCurFilterAlpha in the seek text.
     */
    public void applyFilterOnUi() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("qbjaeMoreBetFr", "setFilter run: " + position);
                    if (actionListener != null) {
                        if (-1 == position) {
                            position = 0;
                            if (filters != null && filters.get(0) != null) {
                                actionListener.onSelectFilter("filter/" + filters.get(0).getLut(), 0, filters);
                            }
                            if (removeImage != null) {
                                removeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all_selected));
                            }
                        } else if (filters == null || position >= filters.size()) {
                            return;
                        } else {
                            if (filterRemovable) {
                                if (removeImage != null && activity != null) {
                                    removeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all_selected));
                                }
                            } else {
                                if (removeImage != null && activity != null) {
                                    removeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all));
                                }
                            }
                            if (filters != null && filters.size() > 0) {
                                for (int i = 0; i < filters.size(); i++) {
                                    if (filters.get(i) != null) {
                                        filters.get(i).setSelected(false);
                                    }
                                }
                            }
                            if (filters != null && filters.get(position) != null) {
                                filters.get(position).setSelected(true);
                            }
                            if (filters != null && filters.get(position) != null) {
                                Logger.log("qbjaeMoreBetFr", "onSelectFilter run: mFilters.get(mPosition).getLut():" + filters.get(position).getLut() + ", mPosition:" + position);
                                // Entry 0 is addressed by its lut under "filter/"; every other
                                // entry is addressed by PathConfig.imageDirAlias plus its lut md5.
                                if (position == 0) {
                                    actionListener.onSelectFilter("filter/" + filters.get(0).getLut(), 0, filters);
                                } else {
                                    actionListener.onSelectFilter(PathConfig.imageDirAlias + filters.get(position).getLutMd5(), position, filters);
                                }
                            }
                            if (filterAdapter != null) {
                                filterAdapter.notifyDataSetChanged();
                            }
                            // A dx of 1 acts as a rightward scroll, so the tab follows the last
                            // fully visible item. It is skipped while scrollLocked is set.
                            onFilterScrolled(filterRecycler, 1, 0);

                        }

                        if (seekText != null) {
                            seekText.setVisibility(View.VISIBLE);
                            seekText.setText(getCurFilterAlpha() + "");
                        }

                    }
                }
            });
        }
    }

    /**
     * The dialog comes from onCreateDialog, so the BottomSheetDialog cast holds. The sheet is made
     * transparent, given a 260 dp height and opened fully expanded.
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            //获取bottomSheet的LayoutParams
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            //设置bottomSheet高度
            layoutParams.height = ScreenUtil.dp2px(getContext(), 260);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // All sheet styling comes from ShareDialogStyle; onStart then adjusts the sheet inside it.
        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.ShareDialogStyle);
        return bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

    }


    /**
     * Callbacks to the host. Toggles pass their new on/off state. Filter callbacks pass the
     * resolved path, the list index and the whole list, including selection flags.
     */
    public interface OnMoreBeautyActionListener {


        void updateDermabrasion(boolean on);

        void updateWhite(boolean on);

        void updateSharpening(boolean on);

        //增加删除的选项
        void removeFilter(String path, int pos, List<Filter> list);

        //设置带数值的滤镜。
        void onSelectFilter(String path, int pos, List<Filter> list);

        /**
         * Receives the raw seek bar progress, and only for changes made by the user.
         */
        void setAlphaFilter(int curLevel);

    }

    public interface OnlyApplyFilterActionListener {
        //设置带数值的滤镜。
        void onSelectFilter(String path, int pos, List<Filter> list);
    }

}
