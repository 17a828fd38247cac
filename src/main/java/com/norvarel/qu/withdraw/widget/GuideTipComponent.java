/*
 * Guide tip that fills in the message after the guide library inflates it, then styles it for one
 * of two directions. Direction 0 gives a 220 dp wide text with a downward arrow and a 40 dp left
 * margin. Any other value gives a 200 dp right-aligned text with a left-down arrow and a 10 dp
 * right margin.
 */
package com.norvarel.qu.withdraw.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.model.RelativeGuide;
import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.DimensUtils;

/**
 * Guide tip whose width, arrow image and placement depend on direction
 */
public class GuideTipComponent extends RelativeGuide {

    /**
     * 0 selects the left-aligned, down-arrow style; every other value selects the right-aligned
     * style.
     */
    private int direction = 0;

    private String message;

    public GuideTipComponent(int shape, int offsetX, int offsetY, String message, int direction) {
        super(shape, offsetX, offsetY);
        this.message = message;
        this.direction = direction;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);

        // The inflated root must be a RelativeLayout inside a FrameLayout parent; otherwise these
        // casts throw ClassCastException.
        RelativeLayout contentLayout = (RelativeLayout) view;
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        TextView contentView = view.findViewById(R.id.guide_content);
        contentView.setText(message);

        ImageView guideArrowView = view.findViewById(R.id.guide_arrow);
        RelativeLayout.LayoutParams guideArrowParams = (RelativeLayout.LayoutParams) guideArrowView.getLayoutParams();

        if (direction == 0) {
            contentView.setWidth(DimensUtils.dpToPx(view.getContext(), 220));
            guideArrowView.setImageResource(R.drawable.arrow_down_blod);
            // Both styles use the same 35 dp top margin for the arrow; only its horizontal margin
            // differs.
            guideArrowParams.topMargin = DimensUtils.dpToPx(view.getContext(), 35);
            guideArrowParams.leftMargin = DimensUtils.dpToPx(view.getContext(), 6);
            guideArrowView.setLayoutParams(guideArrowParams);
            contentParams.leftMargin = DimensUtils.dpToPx(view.getContext(),40);
        } else {
            contentView.setWidth(DimensUtils.dpToPx(view.getContext(), 200));
            guideArrowView.setImageResource(R.drawable.arrow_left_down_blod);
            guideArrowParams.topMargin = DimensUtils.dpToPx(view.getContext(), 35);
            // A negative left margin moves the arrow 30 dp to the left of where the RelativeLayout
            // rules would put it.
            guideArrowParams.leftMargin = DimensUtils.dpToPx(view.getContext(), -30);
            guideArrowView.setLayoutParams(guideArrowParams);

            // Right gravity pushes the children, text and arrow alike, to the right edge of the
            // tip layout.
            contentLayout.setGravity(Gravity.RIGHT);
            contentParams.rightMargin = DimensUtils.dpToPx(view.getContext(), 10);
        }
    }
}
