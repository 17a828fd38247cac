/*
 * Builds one TextView per page of the attached ViewPager's adapter inside a horizontal
 * LinearLayout that scrolls, and registers itself as the pager's page-change listener to track the
 * selected index. That index drives both the tab styling in updateTabStyles and the indicator
 * painted in onDraw; the indicator and underline are drawn on the strip's canvas, not as views.
 * Style setters store a value and then restyle the existing tabs or redraw, so they work before or
 * after setViewPager. Tabs are recreated only by setViewPager or notifyDataSetChanged, so a
 * changed adapter needs one of them.
 */
package com.norvarel.platform.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs, one per page of a ViewPager (its page titles), with an indicator under the
 * selected tab and an underline below the row. Tapping a tab shows its page; the selected tab has
 * its own colour and typeface.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Child index equals page position, which getTab, onDraw and onPageSelected rely on; dividers
     * are drawables, not children, so they do not shift the indexes.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * When this points past the last tab, no tab is styled as selected and no indicator is drawn.
     */
    private int selected;

    /**
     * The size is in pixels because it is applied with COMPLEX_UNIT_PX, so the default 14 means 14
     * px, not 14 sp.
     */
    private int textSize = 14;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private Typeface selectedTypeface;
    private int selectedTypefaceStyle = Typeface.BOLD;
    private int indicatorColor = Color.BLACK;
    /**
     * The constructor sets this to 2 dp converted to pixels.
     */
    private int indicatorHeight;
    private int indicatorWidth;
    private int underlineColor = Color.TRANSPARENT;
    private int underlineHeight;
    /**
     * Each tab gets a new drawable from this template's constant state, since one Drawable
     * instance keeps a single set of bounds and a single callback view.
     */
    private Drawable tabBackground;
    private int tabLeft;
    private int tabTop;
    private int tabRight;
    private int tabBottom;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width, so setTabsGravity can
        // place a short row.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, so without this the indicator and underline would
        // not be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first stops the strip from being registered twice when setViewPager is called
        // again with the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        // The current page is read before the tabs are built, so the first styling already marks
        // it.
        selected = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or no adapter, the count is 0 and the row is left empty.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is changed through the pager, so the styling and scrolling happen
                    // in onPageSelected just as after a swipe; tapping the current tab calls
                    // nothing further.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /**
     * Reapplies every style field to every tab and then redraws for the indicator; each text
     * setter and each rebuild ends here.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabLeft, tabTop, tabRight, tabBottom);
            if (tabBackground != null) {
                tab.setBackground(tabBackground.getConstantState().newDrawable());
            }
            // A stale selected index matches no tab, leaving all tabs in the normal style.
            if (i == selected) {
                tab.setTextColor(selectedTextColor);
                tab.setTypeface(selectedTypeface, selectedTypefaceStyle);
            } else {
                tab.setTextColor(textColor);
                tab.setTypeface(typeface, typefaceStyle);
            }
        }
        invalidate();
    }

    /** The tab of the given page. */
    public TextView getTab(int position) {
        // Returns null when no tab exists at that position.
        return (TextView) tabsContainer.getChildAt(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(underlineColor);
            // Both bars are drawn in the scrolled content coordinates, so they move with the tabs
            // as the row scrolls.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }
        View tab = tabsContainer.getChildAt(selected);
        if (tab == null) {
            return;
        }
        paint.setColor(indicatorColor);
        float left = tab.getLeft();
        float right = tab.getRight();
        // For example, a tab from 100 to 260 with indicatorWidth 40 gives a centre of 180 and a
        // bar from 160 to 200.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // This scroll centres the tab: with a strip 360 wide and a tab at left 500 and 100
            // wide, the target is 500 - 130 = 370, and HorizontalScrollView clamps targets outside
            // its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * This only shows when the row is narrower than the strip and is stretched by fill viewport.
     */
    public void setTabsGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Takes a colour resource id, not a colour value, as do the other Resource setters.
     */
    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    /** Width of the indicator centred under the tab; 0 spans the whole tab. */
    public void setIndicatorWidth(int widthPx) {
        indicatorWidth = widthPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        android.graphics.drawable.GradientDrawable divider = new android.graphics.drawable.GradientDrawable();
        divider.setColor(color);
        divider.setSize(1, 0);
        // Adds a 1 px line between neighbouring tabs only, because the row takes the drawable's
        // intrinsic width of 1 as the gap.
        tabsContainer.setDividerDrawable(divider);
        tabsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        underlineHeight = heightPx;
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    public void setSelectedTypeface(Typeface typeface, int style) {
        selectedTypeface = typeface;
        selectedTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabTextStyle(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void setSelectedTabTextStyle(Typeface typeface, int style) {
        setSelectedTypeface(typeface, style);
    }

    /** Background of every tab: the drawable, else the drawable resource (0 for none). */
    public void setTabsBackground(Drawable background, int resId) {
        // The drawable takes precedence over the resource id. Passing null and 0 clears the
        // template, but tabs keep a background they were given earlier, because updateTabStyles
        // sets one only when the template is non-null.
        tabBackground = background != null ? background : resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        updateTabStyles();
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        tabLeft = left;
        tabTop = top;
        tabRight = right;
        tabBottom = bottom;
        updateTabStyles();
    }

    public void setTabsPadding(int left, int top, int right, int bottom) {
        setTabPadding(left, top, right, bottom);
    }

    public void setTabPaddingLeftRight(int padding) {
        // Keeps the current top and bottom padding.
        setTabPadding(padding, tabTop, padding, tabBottom);
    }

    /** Padding of the whole row at its two ends. */
    public void setPaddingLeftRight(int padding) {
        // This pads the row, not the tabs, so it shifts every tab and the indicator under them.
        tabsContainer.setPadding(padding, tabsContainer.getPaddingTop(), padding, tabsContainer.getPaddingBottom());
    }
}
