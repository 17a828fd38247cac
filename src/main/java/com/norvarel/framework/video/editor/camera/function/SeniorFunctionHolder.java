/*
 * Builds a column of icon-with-text items, one for each Function, and forwards a tap to the
 * listener together with that Function. setFunctions creates the views and fills a map from
 * Function to view. refreshFunction and setFunctionVisibility use that map to reach a single item
 * later. The click handler reads the listener field when a tap happens, so setListener may be
 * called before or after setFunctions.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能框
 *
 */
public class SeniorFunctionHolder extends LinearLayout {

    /**
     * Null until setFunctions receives a non-empty list. A repeated Function keeps only its last
     * view here.
     */
    private HashMap<Function, ItemImageWithTextView> itemViews;

    public void setListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    public interface OnFunctionClickListener {
        void onClick(Function function, View view);
    }

    private OnFunctionClickListener listener;

    public SeniorFunctionHolder(Context context) {
        this(context, null);
        // Only this constructor sets vertical orientation; the XML constructors rely on layout
        // attributes for it.
        setOrientation(VERTICAL);
    }

    public SeniorFunctionHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeniorFunctionHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFunctions(List<Function> functions) {
        if (functions == null || functions.size() == 0) {
            return;
        }
        // Each call starts a fresh map, but addView appends to the existing children. Views from
        // an earlier call stay on screen and can no longer be reached through the map.
        itemViews = new HashMap<Function, ItemImageWithTextView>();
        for (Function function : functions) {
            final ItemImageWithTextView itemImage = new ItemImageWithTextView(
                    getContext());

            itemImage.setFunction(function);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Items get 30 dp below them except the last one. With ROTATE and FLASH, ROTATE gets
            // 30 dp and FLASH gets none.
            if (functions.indexOf(function) == functions.size() - 1) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(0, 0, 0, DensityUtil.dp2px(30f));
            }
            addView(itemImage, lp);
            itemViews.put(function, itemImage);
            itemImage.setId(function.getDrawableId());
            itemImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(function, v);
                    }
                }
            });
        }
    }

    /**
     * Two items in order, ROTATE above FLASH.
     */
    public void loadDefaultFunctions() {
        List<Function> functions = new ArrayList<Function>();
        functions.add(Function.ROTATE);
        functions.add(Function.FLASH);
        setFunctions(functions);
    }

    /**
     * Returns false when nothing has been built or the Function has no item. Otherwise it passes
     * the Function to its item again so the view can show its current state.
     */
    public boolean refreshFunction(Function function) {
        if (itemViews == null || itemViews.size() == 0) {
            return false;
        }
        ItemImageWithTextView edit = itemViews.get(function);
        if (edit == null) {
            return false;
        }
        edit.setFunction(function);
        return true;
    }

    /**
     * Expects setFunctions to have built the map with this Function; there is no null check before
     * the lookup or on its result.
     */
    public void setFunctionVisibility(Function function, int visibility) {
        ItemImageWithTextView edit = itemViews.get(function);
        edit.setVisibility(visibility);
    }
}
