/*
 * Shows an icon with an optional caption and an optional red-dot badge, inflated from a layout
 * into this horizontally centred LinearLayout. Starting values come from XML attributes when the
 * view is inflated with them. After that, each setter stores one value in a field and calls
 * refreshViews, which pushes every stored value to the child views at once, so the order of setter
 * calls does not matter. Text alpha is the one exception: it goes straight to the text view and is
 * not kept in any field.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;
import com.norvarel.qkui.reddot.QkRoundRedDotView;

public class PonnyItemImageWithTextView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private Context context;
    private int imageResId;
    /**
     * Holds a resource id for a color state list, not a color value; 0 means none was set, and the
     * text view then keeps its own color.
     */
    private int textColor;
    private String textString;
    private String textNumString;
    private QkRoundRedDotView redDotView;

    /**
     * Gap in pixels placed above the caption whenever the caption is shown.
     */
    private int verticalMargin;

    public PonnyItemImageWithTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonnyItemImageWithTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        View view = inflate(getContext(),R.layout.ponny_munity_view_image_with_text, this);
        imageView = view.findViewById(R.id.img);
        textView = view.findViewById(R.id.text);
        redDotView = view.findViewById(R.id.qkRDv);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // A view created without attributes keeps every field at its default and is not refreshed
        // until a setter runs.
        if (attrs != null) {
            //取出自定义属性
            TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemImageWithTextView, 0, 0);

            imageResId = attrArray.getResourceId(R.styleable.ItemImageWithTextView_img, 0);
            textColor = attrArray.getResourceId(R.styleable.ItemImageWithTextView_mTextColor, 0);
            textString = attrArray.getString(R.styleable.ItemImageWithTextView_text);
            // getDimensionPixelSize converts a dp or sp value into whole pixels, falling back to 0
            // when the attribute is absent.
            verticalMargin = attrArray.getDimensionPixelSize(R.styleable.ItemImageWithTextView_vertical_margin, 0);
            refreshViews();
            attrArray.recycle();
        }

    }

    public void setTextString(String textString){
        this.textString = textString;
        refreshViews();
    }

    public void setTextNumString(String textNumString){
        this.textNumString = textNumString;
        refreshViews();
    }

    public void setImageResId( @DrawableRes int imageResId){
        this.imageResId = imageResId;
        refreshViews();
    }

    public void setmTextColor(@DrawableRes int textcolor) {
        this.textColor = textcolor;
        refreshViews();
    }

    public void setTextAlpha(float alpha) {
        if (textView != null) {
            textView.setAlpha(alpha);
        }
    }

    /**
     * Rewrites image, caption, color and badge from the fields on every call, and does nothing
     * while either the image view or the text view is missing.
     */
    private void refreshViews() {
        if (imageView != null && textView != null) {
            imageView.setImageResource(imageResId);
            textView.setText(textString == null ? "" : textString);
            // A null caption hides the text view with GONE so it takes no space; an empty string
            // still shows it along with its top margin.
            if(this.textString == null){
                textView.setVisibility(GONE);
            }else{
                textView.setVisibility(VISIBLE);
                // New params are built on every refresh and replace whatever the layout XML gave
                // the text view: wrap_content both ways with only a top margin, so a
                // verticalMargin of 12 gives a 12 px gap above the caption.
                LayoutParams layoutParams =
                        new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,verticalMargin,0,0);
                textView.setLayoutParams(layoutParams);
            }
            // Skipped when the id is 0, so a color set earlier stays in place until another
            // nonzero id arrives.
            if (textColor != 0) {
                textView.setTextColor(getContext().getResources().getColorStateList(textColor));
            }

            if(this.redDotView != null){
                // A null count hides the badge; any string, even an empty one, shows it with that
                // text.
                if(textNumString == null){
                    redDotView.setVisibility(GONE);
                }else{
                    redDotView.setVisibility(VISIBLE);
                    redDotView.setText(textNumString);
                }
            }
        }
    }
}
