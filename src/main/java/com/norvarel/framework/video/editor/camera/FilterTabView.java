/*
 * Builds a horizontal row of text tabs for filter categories, each backed by an EditSettings model
 * that holds its name, index and enabled flag. Every constructor fills three default tabs, and
 * updateTabsForCount rebuilds the row with one to three tabs depending on a count. A tab click
 * disables every model except the clicked one, while selectTab enables only the model at a given
 * position. Both then go through setModelAt, which repaints every label item from the models list;
 * that list is kept in the same order as labelItems. A click also reports the model and its
 * position to the registered listener.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.data.EditSettings;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视屏编辑页面滤镜tab view
 */
public class FilterTabView extends LinearLayout {

    private OnItemClickListener listener;
    private Context context;
    /**
     * Kept in the same order as models, so setModelAt can pair each item with its model by index.
     */
    private List<FilterLabelItem> labelItems;
    private List<EditSettings> models;//用于确定标签tab

    public FilterTabView(Context context) {
        this(context, null);
    }

    public FilterTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.context = context;

        // Runs in every constructor, so models and labelItems are non-null before selectTab or
        // setModelAt can be called.
        initDefaultTabs();
    }

    /**
     * 默认使用三个table为默认值
     */
    private void initDefaultTabs() {
        buildTabs(new String[]{"人像", "风景", "美食"});
    }

    /**
     * 根据数量决定标签个数：不超过16为1个，不超过26为2个，否则3个
     */
    public void updateTabsForCount(int count) {
        // Worked example: a count of 16 gives one tab, 17 to 26 give two, and 27 or more give
        // three. Zero and negative counts also give one tab.
        if (count <= 16) {
            buildTabs(new String[]{"人像"});
        } else if (count <= 26) {
            buildTabs(new String[]{"人像", "风景"});
        } else {
            buildTabs(new String[]{"人像", "风景", "美食"});
        }
    }

    /**
     * 根据标签名数组，生成分类标签view
     */
    private void buildTabs(String[] list) {
        // Both lists are replaced rather than cleared. createModels leaves only the first model of
        // the new set enabled.
        labelItems = new ArrayList<>();
        models = createModels(list);

        // When the name array is null or empty, the old child views stay on screen, but labelItems
        // has already been reset to an empty list.
        if (models == null || models.size() == 0) {
            return;
        }

        // Old tabs are removed first, so rebuilding never appends to the previous row.
        removeAllViews();
        for (EditSettings model : models) {
            //创建并设置标签view
            FilterLabelItem item = new FilterLabelItem(context);
            item.update(model);
            // The view id is the model's list position, and it also serves as the key for the
            // fast-click check below.
            item.setId(models.indexOf(model));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks that ClickUtil reports as too fast for this id are dropped, and no
                    // state changes.
                    if (ClickUtil.isFastClick(view.getId())) {
                        return;
                    }
                    // Every model is disabled before the clicked one is enabled, so at most one
                    // flag is true when setModelAt repaints the row from these flags.
                    for (EditSettings model : models) {
                        model.setEnabled(false);
                    }
                    model.setEnabled(true);
                    setModelAt(models.indexOf(model), model);
                    if (FilterTabView.this.listener != null) {
                        FilterTabView.this.listener.onItemClick(model, models.indexOf(model));
                    }
                }
            });
            //设置标签项之间的外间距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int leftPadding = 0;
            // Every tab gets a 7dp top margin, and every tab except the last gets a 40dp right
            // gap, so no trailing space follows the row.
            if (models.indexOf(model) == models.size() - 1) {
                lp.setMargins(leftPadding, DensityUtil.dp2px(7f), 0, 0);
            } else {
                lp.setMargins(leftPadding, DensityUtil.dp2px(7f), DensityUtil.dp2px(40f), 0);
            }
            addView(item, lp);
            labelItems.add(item);
        }
    }

    /**
     * Receives the clicked model together with its position in models.
     */
    public interface OnItemClickListener {
        void onItemClick(EditSettings model, int pos);
    }

    /**
     * 单个标签item
     */
    public class FilterLabelItem extends RelativeLayout {

        private TextView titleTv;
        private View cursorLine;
        private Context mContext;

        public FilterLabelItem(Context context) {
            this(context, null);
        }

        public FilterLabelItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FilterLabelItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mContext = context;
            init(context);
        }

        /**
         * 创建分类标签中的单个，给文字设置样式
         * 宽高外间距设定在标签集合容器中设置
         */
        private void init(Context context) {
            titleTv = new TextView(context);
            titleTv.setTextColor(context.getResources().getColor(R.color.white));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(titleTv);

            cursorLine = new View(context);
            // A 4dp square pinned to the bottom centre under the title. It stays hidden until
            // updateLayout marks the tab selected.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(4f), DensityUtil.dp2px(4f));
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            cursorLine.setLayoutParams(layoutParams);
            addView(cursorLine);
            cursorLine.setVisibility(INVISIBLE);
            cursorLine.setBackgroundResource(R.drawable.bg_ugc_filter_point_shape);

        }

        /**
         * 根据传入的数据设置标签view的内容
         */
        public void update(EditSettings model) {
            if (model == null)
                return;
            //设置文字内容
            titleTv.setText(model.getName());
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Not the final state: updateLayout below shows or hides the dot from the model's
            // enabled flag.
            cursorLine.setVisibility(VISIBLE);

            updateLayout(model.isEnabled());
        }

        /**
         * The selected state shows the dot and uses the selected colour, and the unselected state
         * hides the dot. Both keep a 10dp bottom margin on the title and 16sp text.
         */
        public void updateLayout(boolean isSelected) {
            LayoutParams relativeParams = (LayoutParams) titleTv.getLayoutParams();
            if (isSelected) {
                cursorLine.setVisibility(VISIBLE);
                relativeParams.setMargins(0, 0, 0, DensityUtil.dp2px(10f));
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleTv.setTextColor(mContext.getResources().getColor(R.color.ugc_filter_selected_color));
            } else {
                cursorLine.setVisibility(INVISIBLE);
                relativeParams.setMargins(0, 0, 0, DensityUtil.dp2px(10f));
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleTv.setTextColor(mContext.getResources().getColor(R.color.ugc_filter_unselected_color));
            }
        }

    }

    /**
     * pos must be a valid index into models. After the replacement, every label item is updated
     * with the model at its own index, so the whole row reflects the current enabled flags.
     */
    public void setModelAt(int pos, EditSettings model) {
        models.set(pos, model);
        for (FilterLabelItem labelItem : labelItems) {
            labelItem.update(models.get(labelItems.indexOf(labelItem)));
        }
    }

    public void selectTab(int pos) {
        // Starts from the first model. If pos matches no index, every model is disabled and the
        // first model is written back, which repaints the row with no tab selected.
        EditSettings model = models.get(0);
        for (int i = 0; i < models.size(); i++) {
            if (pos == i) {
                models.get(i).setEnabled(true);
                model = models.get(i);
            } else {
                models.get(i).setEnabled(false);
            }
        }
        setModelAt(models.indexOf(model), model);
    }

    /**
     * 根据传入的数组初始化分类标签
     *
     * @param list 标签名数组
     * @return 初始化的标签
     */
    private List<EditSettings> createModels(String[] list) {
        if (list == null || list.length == 0) {
            // buildTabs treats the null result as no tabs and returns early.
            return null;
        }

        List<EditSettings> models = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            EditSettings editSettings = new EditSettings();
            // Only index 0 starts enabled, so a freshly built row shows its first tab as selected.
            editSettings.setEnabled(i == 0);
            editSettings.setName(list[i]);
            editSettings.setIndex(i);
            models.add(editSettings);
        }
        return models;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
