/*
 * Presents a bottom sheet with two tabs: one toggles three beauty effects, the other picks a
 * filter from a horizontal list and sets its strength with a seek bar. The fragment renders the
 * controls itself but sends every change to an OnMoreBeautyActionListener. onCreateView loads the
 * filter list, then binds the views, turns dermabrasion on by default and re-sends the stored
 * filter choice. The filter list, selectedPosition, filterPath and filterEnabled are shared by the
 * tab switch, the adapter callback, the remove button and applySelectedFilter. The tab strip and
 * the list track each other through position bands, and a 500 ms lock stops the list's scrolling
 * from overriding a tab tap.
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

/**
 * Holds only UI state: which tab is shown, which filter index is picked, whether a filter is
 * applied, and the three beauty flags. The listeners must be set before the view is built, because
 * initViews reads actionListener to apply the defaults.
 */
public class MoreBeautyBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set by onCreateDialog; onStart reaches the same dialog through getDialog().
     */
    private BottomSheetDialog bottomSheetDialog;

    private LinearLayout beautyPanel;
    private RelativeLayout filterPanel;
    private RecyclerView filterRecycler;
    private FrameLayout removeFilterButton;
    private RelativeLayout dermabrasionButton;
    private RelativeLayout whiteButton;
    private RelativeLayout sharpeningButton;
    private ImageView dermabrasionIcon;
    private ImageView whiteIcon;
    private ImageView sharpeningIcon;
    private ImageView removeFilterIcon;
    private FilterTabView filterTab;
    private SeekBar alphaSeekBar;
    private TextView seekValueText;
    private ConstraintLayout seekBarContainer;
    private RelativeLayout topSeekRoot;
    private RadioGroup radioGroup;
    private RadioButton beautyRadio;
    private RadioButton filterRadio;
    /**
     * Assigned in onAttach and used for resources and runOnUiThread; several paths return early or
     * skip work while it is null.
     */
    private Activity activity;
    /**
     * Index 0 is the built-in entry, whose path is "filter/" plus its lut; other entries are
     * addressed by PathConfig.imageDirAlias plus their lut md5. The adapter callback may replace
     * this list with the one the adapter passes back.
     */
    private List<Filter> filters = new ArrayList<>();
    private NewFilterAdapter filterAdapter;
    private DialogStateListener dialogCallback;
    //滤镜状态指针
    private int selectedPosition = -1;
    /**
     * Written only by the adapter click, then handed to removeFilter.
     */
    private String filterPath;
    /**
     * Goes false when the remove button clears the filter and true again on a pick or a seek-bar
     * drag; while false, further remove taps do nothing.
     */
    private boolean filterEnabled = true;
    private OnMoreBeautyActionListener actionListener;
    /**
     * These three flags mirror the icons and flip on each accepted tap; dermabrasionOn becomes
     * true in applyDefaultDermabrasion when a listener is set.
     */
    private boolean dermabrasionOn = false;
    private boolean whiteOn = false;
    private boolean sharpeningOn = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The callback gets dialogShow from show() and dialogDismiss when the sheet closes.
     */
    public void setDialogStateListener(DialogStateListener callback) {
        dialogCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) context;
    }

    /**
     * Notifies before closing only when there is no dialog; otherwise onDismiss below notifies.
     */
    @Override
    public void dismiss() {
        if (getDialog() == null && dialogCallback != null) {
            dialogCallback.dialogDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs each time the dialog itself closes, so the callback is told even when the sheet is
        // closed without calling dismiss().
        if (dialogCallback != null) {
            dialogCallback.dialogDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Logger.log("qbjaeMoreBetFr", "show: ");
        // Fires before super.show commits the fragment, so the callback hears of the sheet before
        // its dialog exists.
        if (dialogCallback != null) {
            dialogCallback.dialogShow();
        }
        super.show(manager, tag);
    }

    public void setOnMoreBeautyActionListener(OnMoreBeautyActionListener listener) {
        actionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.more_beauty_bottom_sheet, container, false);
        // Must come before initViews, because setupListeners builds the adapter from filters and
        // sizes the tab strip from its count.
        initData();
        initViews(contentView);
        return contentView;
    }

    private void initData() {
        fetchFilterList();
    }

    private void initViews(View contentView) {
        Logger.log("qbjaeMoreBetFr", "initViews: mPosition=" + selectedPosition + "，mFilters=" + filters + ",mFilterPath=" + filterPath);
        radioGroup = contentView.findViewById(R.id.radioGroup);
        topSeekRoot = contentView.findViewById(R.id.rl_top_seek_root);
        beautyRadio = contentView.findViewById(R.id.radio_beauty);
        filterRadio = contentView.findViewById(R.id.radio_filter);
        beautyPanel = contentView.findViewById(R.id.ll_dermabrasion_root);
        filterPanel = contentView.findViewById(R.id.rl_filter_root);
        beautyPanel.setVisibility(View.VISIBLE);
        filterPanel.setVisibility(View.INVISIBLE);
        filterRecycler = contentView.findViewById(R.id.filter_recycler);
        removeFilterIcon = contentView.findViewById(R.id.img_filter_remove);
        removeFilterButton = contentView.findViewById(R.id.fl_img_filter_remove);
        alphaSeekBar = contentView.findViewById(R.id.seek_bar_filter);
        seekBarContainer = contentView.findViewById(R.id.rl_seek_bar);
        seekValueText = contentView.findViewById(R.id.tv_seek);
        filterTab = contentView.findViewById(R.id.filter_tab);
        dermabrasionButton = contentView.findViewById(R.id.rl_dermabrasion);
        whiteButton = contentView.findViewById(R.id.rl_white);
        sharpeningButton = contentView.findViewById(R.id.rl_sharpening);
        dermabrasionIcon = contentView.findViewById(R.id.img_dermabrasion);
        whiteIcon = contentView.findViewById(R.id.img_white);
        sharpeningIcon = contentView.findViewById(R.id.img_sharpening);


        //美颜滤镜切换时的状态更新
        radioGroup.check(R.id.radio_beauty);
        // The radio group is checked before its listener is attached, so no change callback fires;
        // only the selected colour is applied here by hand, and text sizes stay as inflated.
        beautyRadio.setTextColor(activity.getResources().getColor(R.color.ugc_beauty_selected_color));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (R.id.radio_beauty == checkedId) {
                    // updateTopSeekVisibility reads this value to decide whether the badge may
                    // show.
                    selectedTab = 0;
                    beautyRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    beautyRadio.setTextColor(activity.getResources().getColor(R.color.ugc_beauty_selected_color));
                    filterRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    filterRadio.setTextColor(activity.getResources().getColor(R.color.ugc_filter_unselected_color));
                    beautyPanel.setVisibility(View.VISIBLE);
                    filterPanel.setVisibility(View.INVISIBLE);
                    topSeekRoot.setVisibility(View.INVISIBLE); // 隐藏滤镜徽章
                    if (seekBarContainer != null) {
                        seekBarContainer.setVisibility(View.GONE); // 隐藏滤镜调节条
                    }
                } else if (R.id.radio_filter == checkedId) {
                    // Reports a show event each time the filter tab is chosen.
                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put("type", "photo");
                    PageReport.trackShow("preview_page", "filter", reportParams);

                    selectedTab = 1;
                    beautyRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    beautyRadio.setTextColor(activity.getResources().getColor(R.color.ugc_beauty_unselected_color));
                    filterRadio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    filterRadio.setTextColor(activity.getResources().getColor(R.color.ugc_filter_selected_color));
                    beautyPanel.setVisibility(View.INVISIBLE);
                    filterPanel.setVisibility(View.VISIBLE);
                    if (seekBarContainer != null) {
                        seekBarContainer.setVisibility(View.VISIBLE);
                    }
                    // 切换Tab后立刻同步顶部滤镜徽章的显示状态
                    if (-1 != selectedPosition && 0 != selectedPosition) {
                        // 已选择滤镜：显示顶部滤镜标识
                        topSeekRoot.setVisibility(View.VISIBLE);
                    } else {
                        // 未选择滤镜：隐藏顶部滤镜标识
                        topSeekRoot.setVisibility(View.INVISIBLE);
                    }
                    showFilterPanel(); // 包含 Tab 数量更新与 adapter 刷新
                }
            }
        });

        // 按Tab初始化顶部徽章显示状态
        updateTopSeekVisibility();


        // 磨皮按钮点击事件 - 切换磨皮效果的开启和关闭状态
        dermabrasionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("qbjaeMoreBetFr", " befroe switch mRlDermabrasion " + dermabrasionOn);
                // A second tap on the same view within 400 ms is dropped, so the state and icon
                // stay in step.
                if (ClickUtil.isFastDoubleClick(view.getId(), 400)) {
                    return;
                }
                // 如果已经开启，关闭它
                if (dermabrasionOn) {
                    dermabrasionIcon.setImageResource(R.mipmap.ponny_icon_dermabrasion_unselected);
                } else {
                    // 如果未开启，开启它
                    dermabrasionIcon.setImageResource(R.mipmap.ponny_icon_dermabrasion_selected);
                }
                dermabrasionOn = !dermabrasionOn; // 切换状态
                Logger.log("qbjaeMoreBetFr", " after switch mRlDermabrasion " + dermabrasionOn);
                // 通知监听器更新磨皮效果
                if (actionListener != null) {
                    // Sends the flipped value, so the listener receives true after a tap that
                    // turns the effect on.
                    actionListener.updateDermabrasion(dermabrasionOn);
                }
            }
        });
        // 美白按钮点击事件 - 切换美白效果的开启和关闭状态
        whiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("qbjaeMoreBetFr", " befroe switch mRlWhite " + whiteOn);
                // Same 400 ms guard and flip order as the dermabrasion button.
                if (ClickUtil.isFastDoubleClick(view.getId(), 400)) {
                    return;
                }
                // 如果已经开启，关闭它
                if (whiteOn) {
                    whiteIcon.setImageResource(R.mipmap.ponny_icon_beauty_unselected);
                } else {
                    // 如果未开启，开启它
                    whiteIcon.setImageResource(R.mipmap.ponny_icon_beauty_selected);
                }
                whiteOn = !whiteOn; // 切换状态
                Logger.log("qbjaeMoreBetFr", " after switch mRlWhite " + whiteOn);
                // 通知监听器更新美白效果
                if (actionListener != null) {
                    // Sends whiteOn after the flip.
                    actionListener.updateWhite(whiteOn);
                }
            }
        });
        // 锐化按钮点击事件 - 切换锐化效果的开启和关闭状态
        sharpeningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("qbjaeMoreBetFr", " befroe switch mRlSharpening " + sharpeningOn);
                // Same 400 ms guard and flip order as the other two beauty buttons.
                if (ClickUtil.isFastDoubleClick(view.getId(), 400)) {
                    return;
                }
                // 如果已经开启，关闭它
                if (sharpeningOn) {
                    sharpeningIcon.setImageResource(R.mipmap.ponny_icon_unsharpening_unselected);
                } else {
                    // 如果未开启，开启它
                    sharpeningIcon.setImageResource(R.mipmap.ponny_icon_unsharpening_selected);
                }
                sharpeningOn = !sharpeningOn;
                Logger.log("qbjaeMoreBetFr", " after switch mRlSharpening " + sharpeningOn);
                // 通知监听器更新锐化效果
                if (actionListener != null) {
                    // Sends sharpeningOn after the flip.
                    actionListener.updateSharpening(sharpeningOn);
                }
            }
        });

        // 设置默认磨皮效果：初始化时默认开启磨皮效果
        applyDefaultDermabrasion();
        // 设置各种事件监听器（滚动同步、点击事件等）
        setupListeners();
        // 应用当前选中的滤镜效果到预览界面
        applySelectedFilter();
    }


/// 选中状态指针
    private int selectedTab = 0; //0: 美颜 ; 1: 滤镜


    /**
     * On the filter tab the badge shows only for a real pick: selectedPosition 5 shows it, while 0
     * or -1 hides it. On the beauty tab it is always hidden.
     */
    private void updateTopSeekVisibility() {
        if (selectedTab == 1) {  //如果是在滤镜Tab
            if (-1 != selectedPosition && 0 != selectedPosition) {
                // 已选择滤镜：显示顶部标识
                topSeekRoot.setVisibility(View.VISIBLE);

            } else {
                // 未选择：隐藏顶部标识
                topSeekRoot.setVisibility(View.INVISIBLE);


            }
        } else {  //如果是在美颜Tab
            // 始终隐藏顶部标识
            topSeekRoot.setVisibility(View.INVISIBLE);
        }
    }

    // 滚动锁标志位
    private boolean scrollSyncLocked = false;

    /**
     * Maps list positions onto three tabs, matching the scroll targets 16 and 26 used by the tab
     * click. When scrolling left, the first fully visible position 20 gives tab 1. When scrolling
     * right, the last fully visible position 14 gives tab 0 and 30 gives tab 2. dy is ignored.
     */
    private void syncTabWithScroll(RecyclerView recyclerView, int dx, int dy) {
        if (scrollSyncLocked) return;

        // 只在横向滑动时处理
        if (dx != 0) {
            // The cast depends on the LinearLayoutManager installed in setupListeners.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (dx < 0) {
                // 向左滑动：使用第一个完全可见的位置
                int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                // 向左滑动时的分区逻辑
                if (firstVisiblePos <= 15) {
                    selectTab(filterTab, 0);
                } else if (firstVisiblePos > 15 && firstVisiblePos <= 25) {
                    selectTab(filterTab, 1);
                } else {
                    selectTab(filterTab, 2);
                }
            } else if (dx > 0) {
                // 向右滑动：使用最后一个完全可见的位置
                int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                // 向右滑动时的分区逻辑
                if (lastVisiblePos >= 16 && lastVisiblePos < 26) {
                    selectTab(filterTab, 1);
                } else if (lastVisiblePos >= 26) {
                    selectTab(filterTab, 2);
                } else {
                    selectTab(filterTab, 0);
                }
            }
        }
    }

    /**
     * Wires the two-way sync between the list and the tabs, the strength seek bar, the filter
     * adapter and the remove button, then attaches the layout manager and adapter.
     */
    private void setupListeners() {
        filterRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // 同步 FilterTabView 的选中状态
                        syncTabWithScroll(recyclerView, dx, dy);
                    }
                }
        );  // 设置初始滤镜数量
        if (filters != null) {
            // The tab count follows the list size loaded by fetchFilterList.
            filterTab.updateTabsForCount(filters.size());
        }

        // 设置 TabView 点击监听器
        filterTab.setListener(new FilterTabView.OnItemClickListener() {
            @Override
            public void onItemClick(EditSettings settings, int position) {
                if (filterRecycler != null) {
                    // 锁定滚动同步，防止冲突
                    lockScrollSync();

                    // 根据 TabView 的点击位置，滚动到对应分区
                    switch (position) {
                        case 0:
                            // position is 0 in this case, so the list scrolls to its first item.
                            smoothScrollToPosition(filterRecycler, position);
                            break;
                        case 1:
                            smoothScrollToPosition(filterRecycler, 16);
                            break;
                        case 2:
                            smoothScrollToPosition(filterRecycler, 26);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.log("qbjaeMoreBetFr", "mSeekBar onProgressChanged ,progress is" + progress + " fromuser is " + fromUser);
                // Calls to setProgress from the adapter click arrive with fromUser false, so
                // restoring a saved level sends no alpha change.
                if (fromUser) {
                    if (actionListener != null) {
                        actionListener.setAlphaFilter(progress);
                    }
                    filterEnabled = true;
                    // Stores the level on the picked filter, so re-picking it later restores that
                    // level through getCurFilterAlpha and the adapter click.
                    if (-1 != selectedPosition && filters != null && filters.get(selectedPosition) != null) {
                        filters.get(selectedPosition).setCurLevel(progress);
                    }
                    if (seekValueText != null) {
                        seekValueText.setText("" + progress);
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
        filterAdapter = new NewFilterAdapter(activity, filters, new NewFilterAdapter.OnClickListener() {
            @Override
            public void onClick(String path, int position, List<Filter> filters1) {
                // Adopts the list the adapter passes back, so later lookups by selectedPosition
                // use the same objects the adapter shows.
                filters = filters1;
                selectedPosition = position; // 更新选中位置
                filterPath = path;  //更新选中滤镜路径
                // The seek bar container is shown only if seekValueText is bound; the slider and
                // the label then take the picked filter's saved level.
                if (seekValueText != null && filters != null && filters.get(position) != null) {
                    seekBarContainer.setVisibility(View.VISIBLE);
                    alphaSeekBar.setProgress(filters.get(position).getCurLevel());
                    seekValueText.setText("" + filters.get(position).getCurLevel());
                }
                if (seekValueText != null) {
                    seekValueText.setVisibility(View.VISIBLE);
                }
                filterEnabled = true;
                if (removeFilterIcon != null && activity != null) {
                    removeFilterIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all_selected));
                }
                // Keeps exactly one entry selected: all flags are cleared, then the picked
                // position's flag is set.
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
                Logger.log("qbjaeMoreBetFr", "onClick: path=" + path + "，position=" + position + "，" + JSONUtils.toJSON(filters));
                if (actionListener != null) {
                    actionListener.onSelectFilter(path, position, filters);
                    // The badge refresh happens only when a listener is set.
                    updateTopSeekVisibility();
                }
                if (filterAdapter != null) {
                    // The field is assigned by the surrounding constructor call, so it is set by
                    // the time the user taps an item.
                    filterAdapter.notifyDataSetChanged();
                }
            }
        });

        removeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses ClickUtil's default interval rather than the 400 ms used by the beauty
                // buttons.
                if (ClickUtil.isFastDoubleClick(view.getId())) {
                    return;
                }
                // Acts only once per applied filter; selectedPosition and filterPath are kept, so
                // removeFilter receives the last pick.
                if (actionListener != null && filterEnabled) {
                    filterEnabled = false;
                    if (filters != null && filters.size() > 0) {
                        for (int i = 0; i < filters.size(); i++) {
                            if (filters.get(i) != null) {
                                filters.get(i).setSelected(false);
                            }
                        }
                    }
                    filterAdapter.notifyDataSetChanged();
                    if (actionListener != null) {
                        actionListener.removeFilter(filterPath, selectedPosition, filters);
                    }
                    if (seekBarContainer != null) {
                        seekBarContainer.setVisibility(View.INVISIBLE);
                    }
                    if (seekValueText != null) {
                        seekValueText.setVisibility(View.INVISIBLE);
                    }
                    if (removeFilterIcon != null && activity != null) {
                        removeFilterIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all));
                    }
                }
            }
        });
        // Horizontal and not reversed, so dx is negative when the list moves toward earlier items,
        // which syncTabWithScroll relies on.
        filterRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setAdapter(filterAdapter);
    }
    /**
     * Runs only if a listener was set before the view was built; otherwise dermabrasionOn stays
     * false and the icon stays as inflated.
     */
    private void applyDefaultDermabrasion() {
        if (actionListener != null) {
            actionListener.updateDermabrasion(true);
            dermabrasionIcon.setImageResource(R.mipmap.ponny_icon_dermabrasion_selected); // 默认开启磨皮
            dermabrasionOn = true; // 默认磨皮效果为开启状态

        }
    }

    /**
     * Scrolls until targetPosition, an adapter position such as 16 or 26, comes into view, using
     * NoSnapSmoothScroller for the motion.
     */
    private void smoothScrollToPosition(RecyclerView recyclerView, int targetPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        LinearSmoothScroller smoothScroller = new NoSnapSmoothScroller(getContext());
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    // 锁定滚动同步的方法，在 TabView 点击时调用
    private void lockScrollSync() {
        scrollSyncLocked = true;
        // 延迟解锁
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollSyncLocked = false;
            }
        }, 500);
    }


    /**
     * Returns the picked filter's stored level, or 80 while selectedPosition is -1 or filters is
     * null.
     */
    public int getCurFilterAlpha() {
        Logger.log("qbjaeMoreBetFr", "getCurFilterAlpha: " + selectedPosition + ",size=" + (filters != null ? filters.size() : null));
        return -1 != selectedPosition && filters != null && filters.get(selectedPosition) != null ? filters.get(selectedPosition).getCurLevel() : 80;
    }

    /**
     * A null tab view is ignored, so the scroll sync never fails for a missing tab strip.
     */
    private void selectTab(FilterTabView tabView, int index) {
        if (tabView != null) {
            tabView.selectTab(index);
        }
    }

    /**
     * 显示滤镜面板
     */
    @SuppressLint("NewApi")
    private void showFilterPanel() {
        // A missing list is reloaded through the worker pool and replaced on the UI thread, where
        // the tabs and adapter are then refreshed.
        if (activity == null) return;
        if (filters == null) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchFilterList();
                            applySelectedFilter();
                            if (filters != null) {
                                filterTab.updateTabsForCount(filters.size());
                                filterAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            return;
        }
        // With a loaded list, this only refreshes the tab count and the adapter.
        Logger.log("qbjaeMoreBetFr", "showFilter: size=" + filters.size());
        filterTab.updateTabsForCount(filters.size());
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the cached filter list. When the list holds exactly one entry, it parses the filter
     * config JSON and inserts those filters after that entry: a cache of [A] with a config of [B,
     * C] becomes [A, B, C]. An empty config, or one that parses to no filters, leaves the cached
     * list as it is.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Keep
    private void fetchFilterList() {
        filters = FilterConfig.getCachedFilters();
        if (filters != null && filters.size() == 1) {
            String config = CameraConfig.getFilterConfig();
            if (!TextUtils.isEmpty(config)) {
                FilterListModel model = JSONUtils.toObj(config, FilterListModel.class);
                if (model == null || model.filterList == null || model.filterList.size() <= 0) {
                    return;
                }
                filters.addAll(1, model.filterList);
            }
        }
        Logger.log("qbjaeMoreBetFr", "fetchFilterList: " + (filters != null ? filters.size() : null));
    }

    /**
     * Always posts to the UI thread. On the first run with no pick, it selects index 0 and sends
     * its built-in path. Otherwise it restores the selection flags and re-sends the stored pick's
     * path. Either way it ends by showing the current strength.
     */
    public void applySelectedFilter() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("qbjaeMoreBetFr", "setFilter run: " + selectedPosition);
                    if (actionListener != null) {
                        if (-1 == selectedPosition) {
                            selectedPosition = 0;
                            if (filters != null && filters.get(0) != null) {
                                actionListener.onSelectFilter("filter/" + filters.get(0).getLut(), 0, filters);
                            }
                            if (removeFilterIcon != null) {
                                removeFilterIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all_selected));
                            }
                        } else {
                            // An index past the end of the current list skips the whole restore,
                            // including the strength label.
                            if (filters == null || selectedPosition >= filters.size()) {
                                return;
                            }
                            // The remove icon shows whether a filter is currently applied.
                            if (filterEnabled) {
                                if (removeFilterIcon != null && activity != null) {
                                    removeFilterIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all_selected));
                                }
                            } else {
                                if (removeFilterIcon != null && activity != null) {
                                    removeFilterIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ugc_remove_all));
                                }
                            }

                            if (filters != null && filters.size() > 0) {
                                for (int i = 0; i < filters.size(); i++) {
                                    if (filters.get(i) != null) {
                                        filters.get(i).setSelected(false);
                                    }
                                }
                            }
                            if (filters != null && filters.get(selectedPosition) != null) {
                                filters.get(selectedPosition).setSelected(true);
                            }
                            if (filters != null && filters.get(selectedPosition) != null) {
                                Logger.log("qbjaeMoreBetFr", "onSelectFilter run: " + "mFilters" + ".get(mPosition).getLut():" + filters.get(selectedPosition).getLut() + ", mPosition:" + selectedPosition);
                                // Index 0 is addressed by its lut under "filter/"; any other index
                                // uses PathConfig.imageDirAlias plus its lut md5.
                                if (selectedPosition == 0) {
                                    actionListener.onSelectFilter("filter/" + filters.get(0).getLut(), 0, filters);
                                } else {
                                    actionListener.onSelectFilter(PathConfig.imageDirAlias + filters.get(selectedPosition).getLutMd5(), selectedPosition, filters);
                                }
                            }
                            if (filterAdapter != null) {
                                filterAdapter.notifyDataSetChanged();
                            }
                            // 应用滤镜后立即同步 TabView 状态
                            syncTabWithScroll(filterRecycler, 1, 0); // 模拟向右滑动
                        }
                        // In the first-run branch selectedPosition is already 0 here, so the label
                        // shows filter 0's level.
                        if (seekValueText != null) {
                            seekValueText.setVisibility(View.VISIBLE);
                            seekValueText.setText("" + getCurFilterAlpha());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast relies on onCreateDialog returning a BottomSheetDialog; the lookup finds the
        // library's design_bottom_sheet container.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
            // The height is fixed at 260 dp converted to pixels, and the sheet is set to expanded
            // so it opens at that full height.
            params.height = ScreenUtil.dp2px(getContext(), 260);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the ShareDialogStyle theme; the dialog is kept in bottomSheetDialog as well as
        // returned.
        bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.ShareDialogStyle);
        return bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // No case handles any id; clicks are handled by the listeners attached in initViews and
        // setupListeners.
        switch (view.getId()) {
            default:
                break;
        }

    }


    /**
     * Receives every effect change made in the sheet; the fragment keeps no image state of its
     * own.
     */
    public interface OnMoreBeautyActionListener {
        void updateDermabrasion(boolean on);

        void updateWhite(boolean on);

        void updateSharpening(boolean on);

        /**
         * Receives the seek-bar value only while the user drags the bar.
         */
        void setAlphaFilter(int progress);

        /**
         * path is "filter/" plus the lut for index 0, and PathConfig.imageDirAlias plus the lut
         * md5 for others when sent by applySelectedFilter; from an adapter click it is the path
         * the adapter supplies.
         */
        void onSelectFilter(String path, int position, List<Filter> filters);

        /**
         * Gets the last picked path and index, with every entry's selected flag already cleared.
         */
        void removeFilter(String path, int position, List<Filter> filters);
    }

    /**
     * Same signature as OnMoreBeautyActionListener.onSelectFilter, without the other callbacks.
     */
    public interface OnlyApplyFilterActionListener {
        void onSelectFilter(String path, int position, List<Filter> filters);
    }
}
