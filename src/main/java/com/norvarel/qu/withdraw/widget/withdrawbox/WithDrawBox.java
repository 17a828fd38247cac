/*
 * Lays out selectable withdrawal amounts as a vertical stack of rows, up to three fixed-width
 * cells per row. setData sorts the options by descending sort value, keeps those with status 1 and
 * rebuilds all rows and cells, after which layoutItems selects the first cell. Clicks go through
 * onItemClicked, which relies on each cell's index matching its position in itemViews to restyle
 * the cells and report the chosen option to the listener. Each WithDrawItemView builds its text,
 * tinted check icon and optional corner label once its option is set.
 */
package com.norvarel.qu.withdraw.widget.withdrawbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.ColorUtils;
import com.norvarel.qu.withdraw.helper.DimensUtils;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.model.WithdrawOption;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择金额控件
 */
public class WithDrawBox extends LinearLayout {

    /**
     * 用于自动布局的数据源
     */
    private List<WithdrawOption> items = new ArrayList<>();
    /**
     * Cells in creation order, parallel to items; a cell's index is its position here, which
     * onItemClicked uses to reset the other cells.
     */
    private List<WithDrawItemView> itemViews = new ArrayList<>();

    /**
     * 点击事件回调
     */
    private OnItemSelectListener listener;

    public WithDrawBox(Context context) {
        this(context, null);
    }

    public WithDrawBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithDrawBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodBeat.i(1637);
        setOrientation(LinearLayout.VERTICAL);
        MethodBeat.o(1637);
    }


    /**
     * Sorts the caller's list in place with Collections.sort, so the caller sees the new order,
     * and each call replaces all earlier rows, cells and options. The listener is stored before
     * layoutItems because the automatic first selection already calls it.
     */
    public void setData(List<WithdrawOption> data, OnItemSelectListener listener) {

        MethodBeat.i(1638);

        // All three are cleared together so itemViews positions keep matching items after a
        // rebuild.
        items.clear();
        itemViews.clear();
        removeAllViews();

        Collections.sort(data, new Comparator<WithdrawOption>() {
            @Override
            public int compare(WithdrawOption o1, WithdrawOption o2) {
                MethodBeat.i(1635);
                int compareResult = compareBySort(o1, o2);
                MethodBeat.o(1635);
                return compareResult;
            }

            //按排序值从大到小
            public int compareBySort(WithdrawOption o1, WithdrawOption o2) {
                MethodBeat.i(1634);
                // Larger sort values come first: sorts 1, 5, 3 become 5, 3, 1.
                int result = o2.getSort() - o1.getSort();
                MethodBeat.o(1634);
                return result;
            }
        });

        for (WithdrawOption item : data) {

            // Options with any other status are dropped and get no cell.
            if (item.getStatus() == 1) {
                items.add(item);
            }
        }

        this.listener = listener;
        layoutItems();

        MethodBeat.o(1638);
    }


    /**
     * 自动布局生产ItemView
     */
    private void layoutItems() {

        MethodBeat.i(1639);

        // With no options nothing is added and selectFirstItem is skipped, so the listener gets no
        // call.
        if (items == null || items.isEmpty()) {
            MethodBeat.o(1639);
            return;
        }

        int itemCount = items.size();
        int maxColumnCount = 3;
        List<LinearLayout> rowContainer = new ArrayList<>();
        LinearLayout currentContainer = null;

        //计算ItemView的宽度
        int itemWidth = (getWidth() - DimensUtils.dpToPx(getContext(), 6) * 2) / maxColumnCount;

        //生成具体的单个的ItemView控件
        for (int i = 0; i < itemCount; i++) {

            // Every third index starts a new horizontal row, so 7 options become rows of 3, 3 and
            // 1.
            if (i % maxColumnCount == 0) {
                currentContainer = new LinearLayout(getContext());
                currentContainer.setOrientation(LinearLayout.HORIZONTAL);
                currentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                rowContainer.add(currentContainer);
            }

            WithDrawItemView itemView = new WithDrawItemView(getContext());
            itemView.setLayoutParams(new LayoutParams(itemWidth, DimensUtils.dpToPx(getContext(), 44)));
            // The index equals the cell's position in both items and itemViews, since both grow in
            // the same order.
            itemView.setIndex(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodBeat.i(1636);
                    onItemClicked(v);
                    MethodBeat.o(1636);
                }
            });
            itemView.setItem(items.get(i));

            itemViews.add(itemView);

            if (currentContainer != null) {
                currentContainer.addView(itemView);
            }
        }

        //把行容器添加到布局
        int rowCount = rowContainer.size();
        // Half of 8dp goes on each side of a row boundary, so neighbouring rows end up 8dp apart.
        int perTopMargin = DimensUtils.dpToPx(getContext(), 8) / 2;
        for (int i = 0; i < rowCount; i++) {

            LinearLayout rowView = rowContainer.get(i);
            // This is the same params object the row was created with, so changing its margins
            // here takes effect when the row is added below.
            LayoutParams params = (LayoutParams) (rowView.getLayoutParams());

            //第一排只设置下边距，最后一排只设置上边距，中间各排上下都设置
            if (i == 0) {
                params.setMargins(0, 0, 0, perTopMargin);
            } else if (i == rowCount - 1) {

                params.setMargins(0, perTopMargin, 0, 0);
            } else {
                params.setMargins(0, perTopMargin, 0, perTopMargin);
            }

            int columnCount = rowView.getChildCount();

            for (int j = 0; j < columnCount; j++) {
                WithDrawItemView itemView = (WithDrawItemView) rowView.getChildAt(j);
                LayoutParams itemParams = (LayoutParams) itemView.getLayoutParams();
                //最左侧的列只设置与右侧相邻的margin
                if (j == 0) {
                    // Columns are judged by position j, so in a last row of two cells the second
                    // cell falls to the final branch and gets margins on both sides.
                    itemParams.rightMargin = DimensUtils.dpToPx(getContext(), 3);
                } else if (j == maxColumnCount - 1) {
                    //最右侧的列只设置左侧相邻的边距
                    itemParams.leftMargin = DimensUtils.dpToPx(getContext(), 3);
                } else {
                    //其他的列两侧都设置相邻边距
                    itemParams.leftMargin = DimensUtils.dpToPx(getContext(), 3);
                    itemParams.rightMargin = DimensUtils.dpToPx(getContext(), 3);

                }
            }

            // Rows are added in order after their margins are set, so the first row is on top; the
            // first cell is then selected, which also notifies the listener.
            addView(rowContainer.get(i));
        }

        //选中第一项
        selectFirstItem();

        MethodBeat.o(1639);

    }


    /**
     * 单项可选框点击回调
     */
    private void onItemClicked(View v) {
        MethodBeat.i(1640);
        WithDrawItemView targetView = (WithDrawItemView) v;
        // The clicked cell is styled first, then every other cell is reset to normal; clicking the
        // already-selected cell re-applies the selected style and still calls the listener.
        targetView.setItemSelected(true);
        int n = itemViews.size();
        int selectedIndex = targetView.getIndex();

        for (int i = 0; i < n; i++) {
            if (i != selectedIndex) {
                itemViews.get(i).setItemSelected(false);
            }
        }

        //通知最新的选择项
        if (listener != null) {
            listener.onItemSelected(targetView.item);
        }
        MethodBeat.o(1640);
    }

    /**
     * 选择第一框金额
     */
    private void selectFirstItem() {
        MethodBeat.i(1641);
        // Reached only from layoutItems after its empty check, so itemViews holds at least one
        // cell here.
        WithDrawItemView item = itemViews.get(0);
        if (item != null) {
            onItemClicked(item);
        }
        MethodBeat.o(1641);

    }


    public WithDrawItemView getItemView(int index) {
        MethodBeat.i(1642);
        // The accepted range is 0 to size - 1 inclusive; any other index, including on an empty
        // box, returns null.
        if (index >= 0 && index <= itemViews.size() - 1) {
            WithDrawItemView view = itemViews.get(index);
            MethodBeat.o(1642);
            return view;
        }

        MethodBeat.o(1642);
        return null;
    }


    public interface OnItemSelectListener {

        /**
         * Called with the newly selected option on each click, and once for the first option after
         * each non-empty setData.
         */
        void onItemSelected(WithdrawOption option);
    }


    /**
     * 单个金额可选框
     * 居中显示金额，右上角可显示标签
     */
    public static class WithDrawItemView extends RelativeLayout {

        /**
         * Set by setItem; the enclosing box reads it directly when reporting a selection.
         */
        private WithdrawOption item;
        private TextView amountText;
        private ImageView checkIcon;
        private int index = 0;
        private boolean selected = false;


        public WithDrawItemView(Context context) {
            this(context, null);
        }

        public WithDrawItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);

        }

        public WithDrawItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        /**
         * Builds the child views, so setItem has to run before setItemSelected, which styles the
         * amountText and checkIcon created here.
         */
        public void setItem(WithdrawOption item) {
            MethodBeat.i(1628);
            this.item = item;
            buildViews();
            MethodBeat.o(1628);
        }

        private void buildViews() {

            MethodBeat.i(1629);

            if (item == null) {
                MethodBeat.o(1629);
                return;
            }

            //金额文字
            amountText = new TextView(getContext());
            LayoutParams amountLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            amountText.setLayoutParams(amountLayoutParams);

            // Amounts divide by 1000 to give yuan; whole multiples from 1000 up use the int 1000 as
            // the divisor, and all others 1000.0, so 500 shows "0.5 元".
            if (item.getAmount() >= 1000 && item.getAmount() % 1000 == 0) {
                // Whole amounts drop the decimal: 2000 shows "2 元" rather than "2.0 元", while 1500
                // shows "1.5 元".
                amountText.setText((item.getAmount() / 1000) + " 元");
            } else {
                amountText.setText((item.getAmount() / 1000.0) + " 元");
            }
            amountText.setGravity(Gravity.CENTER);
            amountText.setTextSize(15);


            // The icon gets no alignment rule, so RelativeLayout places it at the top-left corner,
            // over the amount text.
            LayoutParams checkIconLayoutParams = new LayoutParams(DimensUtils.dpToPx(getContext(), 20), DimensUtils.dpToPx(getContext(), 18));

            // Added to the params object already set on amountText, so the rule still takes
            // effect.
            amountLayoutParams.addRule(ALIGN_PARENT_LEFT);

            //选中图标
            checkIcon = new ImageView(getContext());
            // mutate() gives this drawable its own state, so tinting it with the theme color does
            // not change other uses of the same resource.
            Drawable icon = getResources().getDrawable(R.mipmap.ic_right_black).mutate();
            Drawable wrapped = DrawableCompat.wrap(icon); //将资源文件转换成wrapped
            DrawableCompat.setTint(wrapped, WithdrawConfigs.getThemeColor()); //按主题色着色
            checkIcon.setBackground(wrapped);
            checkIcon.setLayoutParams(checkIconLayoutParams);
            checkIcon.setVisibility(GONE);


            // Later children draw over earlier ones, so the icon and then any label sit on top of
            // the amount text.
            addView(amountText);
            addView(checkIcon);


            //默认正常样式
            showNormalStyle();

            if (!TextUtils.isEmpty(item.getLabel())) {

                addLabel();
            }

            MethodBeat.o(1629);
        }


        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }


        private void showSelectedStyle() {
            MethodBeat.i(1630);
            //选中背景
            GradientDrawable bg = (GradientDrawable) getResources().getDrawable(R.drawable.withdraw_selected);
            // The stroke is 1dp in the theme color; the fill is the theme color passed through
            // ColorUtils.withAlpha with 0.05.
            bg.setStroke(DimensUtils.dpToPx(App.get(), 1), WithdrawConfigs.getThemeColor());
            bg.setColor(ColorUtils.withAlpha(0.05f, WithdrawConfigs.getThemeColor()));
            amountText.setBackground(bg);
            amountText.setTextColor(WithdrawConfigs.getThemeColor());
            //图标
            checkIcon.setVisibility(VISIBLE);
            MethodBeat.o(1630);
        }


        private void showNormalStyle() {
            MethodBeat.i(1631);
            amountText.setBackgroundResource(R.drawable.withdraw_normal);
            amountText.setTextColor(0xFF969998);
            checkIcon.setVisibility(GONE);
            MethodBeat.o(1631);
        }


        public void setItemSelected(boolean selected) {
            MethodBeat.i(1632);
            this.selected = selected;
            if (this.selected) {
                showSelectedStyle();
            } else {
                showNormalStyle();
            }
            MethodBeat.o(1632);
        }

        public void addLabel() {
            MethodBeat.i(1633);
            // A 48 by 15dp tag anchored to the right edge, and by RelativeLayout default to the
            // top, giving a top-right corner badge.
            LayoutParams labelLayoutParams = new LayoutParams(DimensUtils.dpToPx(getContext(), 48), DimensUtils.dpToPx(getContext(), 15));
            labelLayoutParams.addRule(ALIGN_PARENT_RIGHT);

            TextView label = new TextView(getContext());
            label.setText(item.getLabel());
            label.setTextSize(10);
            label.setGravity(Gravity.CENTER);
            // An empty label color falls back to opaque white; otherwise Color.parseColor reads it
            // and throws IllegalArgumentException for a string it cannot parse.
            label.setTextColor(TextUtils.isEmpty(item.getLabelColor()) ? 0xFFFFFFFF : Color.parseColor(item.getLabelColor()));
            label.setBackgroundResource(R.mipmap.img_label_newuser);

            label.setLayoutParams(labelLayoutParams);

            addView(label);

            MethodBeat.o(1633);
        }
    }


}
