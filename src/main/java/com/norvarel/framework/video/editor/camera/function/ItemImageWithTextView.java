/*
 * Shows an icon with an optional label, centered horizontally. Values come from XML attributes at
 * construction, or later from the setters or setFunction. Every change stores a field and calls
 * refresh, which reapplies all fields at once, so the setters can be called in any order.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;

public class ItemImageWithTextView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private String text;
    private int imageResId;
    private int textColor;
    private int verticalMargin;

    public ItemImageWithTextView(Context context) {
        this(context, null);
    }

    public ItemImageWithTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemImageWithTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.munity_view_image_with_text, this);
        imageView = view.findViewById(R.id.img);
        textView = view.findViewById(R.id.text);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // When there are no attributes, as with the code-only constructor, no refresh runs until a
        // setter is called, so the inflated layout's defaults stay in place.
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemImageWithTextView, 0, 0);
            imageResId = typedArray.getResourceId(R.styleable.ItemImageWithTextView_img,0);
            // The color is kept as a resource id, not a color value, because refresh resolves it
            // as a color state list. A value of 0 means unset.
            textColor = typedArray.getResourceId(R.styleable.ItemImageWithTextView_mTextColor,0);
            text = typedArray.getString(R.styleable.ItemImageWithTextView_text);
            verticalMargin = typedArray.getDimensionPixelSize(R.styleable.ItemImageWithTextView_vertical_margin,0);
            refresh();
            typedArray.recycle();
        }
    }

    public void setTextString(String text) {
        this.text = text;
        refresh();
    }

    public void setImageResId(@DrawableRes int imageResId) {
        this.imageResId = imageResId;
        refresh();
    }

    public void setmTextColor(@DrawableRes int textColor) {
        this.textColor = textColor;
        refresh();
    }

    public void setTextAlpha(float alpha) {
        if (textView != null) {
            textView.setAlpha(alpha);
        }
    }

    private void refresh() {
        // Guards against refresh running before the views are found. The public setters can only
        // run after init has assigned them.
        if (null == imageView || null == textView) {
            return;
        }
        imageView.setImageResource(imageResId);
        textView.setText(null == text ? "" : text);
        // A null text hides the label completely, while an empty string keeps it visible but
        // blank.
        if (null == text) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // New LayoutParams on each refresh replace whatever the layout file gave the label,
            // applying verticalMargin as the top margin.
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(0, verticalMargin, 0, 0);
            textView.setLayoutParams(params);
        }
        // When textColor is 0 the label keeps its current color, so setting 0 later does not
        // restore an earlier color.
        if (textColor != 0) {
            textView.setTextColor(getResources().getColorStateList(textColor));
        }
    }
    public void setFunction(Function function) {
        // Copies the enum's current icon and title once. Later changes to the Function need
        // another setFunction call to appear.
        this.imageResId = function.getDrawableId();
        this.text = function.getTitle();
        refresh();
    }
}
