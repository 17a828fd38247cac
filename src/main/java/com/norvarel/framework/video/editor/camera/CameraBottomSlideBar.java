/*
 * Bottom bar of titled camera entries. Each CameraSlideItem shows an EditSettings name, with an
 * underline visible while the entry is enabled. models and slideItems are index-aligned:
 * updateModel replaces one model, then refreshes every item from the model at its own position.
 * TitleClickListener makes the choice single: for a tap not filtered by ClickUtil, it disables all
 * models and enables the tapped one. It then refreshes the bar and passes the model and its index
 * to the listener. Both lists are read on these paths, so they must be filled before updateModel
 * or a tap.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.data.EditSettings;

import java.util.List;

public class CameraBottomSlideBar extends LinearLayout {
    private Context context;
    private List<CameraSlideItem> slideItems;

    /**
     * Package-visible so that TitleClickListener can read it; item i shows models.get(i).
     */
    List<EditSettings> models;

    public void setListener(OnSlideBarItemClickListener listener) {
        this.listener = listener;
    }

    OnSlideBarItemClickListener listener;

    public CameraBottomSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraBottomSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * index must lie in 0..models.size()-1, or List.set throws.
     */
    public void updateModel(final int index, EditSettings model) {
        models.set(index, model);
        // Every item is refreshed, not only the one at index, because a new selection also
        // disables the model that was enabled before.
        for (CameraSlideItem slideItem : slideItems) {
            slideItem.update(models.get(slideItems.indexOf(slideItem)));
        }
    }

    public class CameraSlideItem extends RelativeLayout {

        private TextView titleTv;
        private View cursorLine;
        private Context mContext;

        public CameraSlideItem(Context context) {
            this(context, null);
        }

        public CameraSlideItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CameraSlideItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.mContext = context;
            init(context);
        }

        /**
         * Unselected look: a white 16sp title in a 70x40dp box, centered horizontally with a 12dp
         * bottom margin, plus a hidden 38x4dp line pinned to the bottom.
         */
        private void init(Context context) {
            titleTv = new TextView(context);
            titleTv.setTextColor(context.getResources().getColor(R.color.white));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            this.addView(titleTv);

            RelativeLayout.LayoutParams params = new LayoutParams(ScreenUtil.dp2px(70.0F),
                    ScreenUtil.dp2px(40.0F));

            //居中。

            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // The margins here are converted by DensityUtil.dp2px from the smartrefresh library,
            // while the title box size uses ScreenUtil.dp2px.
            params.setMargins(0, 0, 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12.0F));
            titleTv.setLayoutParams(params);
            cursorLine = new View(context);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                    com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(38.0F),
                    com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(4.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cursorLine.setLayoutParams(layoutParams);
            addView(cursorLine);
            cursorLine.setVisibility(View.GONE);
            cursorLine.setBackgroundResource(R.color.munity_green_line);
        }

        /**
         * A null model leaves the item unchanged. The 20sp size and visible line set here are then
         * replaced by updateLayout, so a disabled model ends at 16sp with the line hidden.
         */
        public void update(EditSettings model) {
            if (model != null) {
                titleTv.setText(model.getName());
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                cursorLine.setVisibility(View.VISIBLE);
                updateLayout(model.isEnabled());
            }
        }

        /**
         * Enabled: line shown, 10dp bottom margin, 20sp title. Disabled: line hidden, 12dp margin,
         * 16sp. The margin is changed on the title's existing LayoutParams object; no new params
         * are set.
         */
        public void updateLayout(boolean isEnable) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleTv.getLayoutParams();
            if (isEnable) {
                cursorLine.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F));
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                cursorLine.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12.0F));
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }

    public interface OnSlideBarItemClickListener {
        void onTitleClick(EditSettings model, int position);
    }

    /**
     * Click handler for one entry, bound to the bar and to the model that entry selects.
     */
    static class TitleClickListener implements View.OnClickListener {
        final CameraBottomSlideBar slideBar;
        final EditSettings model;

        TitleClickListener(CameraBottomSlideBar slideBar, EditSettings model) {
            this.slideBar = slideBar;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // ClickUtil.isFastClick, keyed by the view id, filters rapid repeated taps, and a
            // filtered tap changes nothing.
            if (!ClickUtil.isFastClick(v.getId())) {
                for (EditSettings edit : slideBar.models) {
                    edit.setEnabled(false);
                }
                model.setEnabled(true);
                // indexOf finds the model by equals and returns the first match. The model must be
                // in models, since -1 would make updateModel's set throw.
                slideBar.updateModel(slideBar.models.indexOf(model), model);
                if (slideBar.listener != null) {
                    slideBar.listener.onTitleClick(model, slideBar.models.indexOf(model));
                }
            }
        }
    }
}
