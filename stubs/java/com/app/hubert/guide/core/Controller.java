// Stand-in for NewbieGuide (com.app.hubert.guide, not served): shows a guide's first page as an
// overlay on the activity's content: the page layout, and per highlighted view its relative guide
// placed above or below the view and a clickable area over the view calling the options' listener.
// The page's close views and remove() take the overlay away. A label is shown once (kept in the
// shared preferences "NewbieGuide").
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

public class Controller {
    private final Builder builder;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        final SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (builder.pages.isEmpty() || prefs.getInt(builder.label, 0) > 0) {
            return;
        }
        final ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.post(() -> {
            prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
            overlay = new FrameLayout(builder.activity);
            overlay.setClickable(true);
            // Only the first page is ever shown here; the library goes on to the guide's next page
            // when one is dismissed.
            GuidePage page = builder.pages.get(0);
            // The background color covers the highlighted views too, because no hole is cut around
            // them, unlike the library, which leaves each highlighted area clear of the
            // background.
            overlay.setBackgroundColor(page.getBackgroundColor());
            LayoutInflater inflater = LayoutInflater.from(builder.activity);
            if (page.getLayoutRes() != 0) {
                View pageView = inflater.inflate(page.getLayoutRes(), overlay, false);
                overlay.addView(pageView);
                for (int id : page.getClickToDismissIds()) {
                    View close = pageView.findViewById(id);
                    if (close != null) {
                        close.setOnClickListener(v -> remove());
                    }
                }
            }
            int[] origin = new int[2];
            content.getLocationInWindow(origin);
            for (GuidePage.Highlight highlight : page.getHighlights()) {
                Rect rect = new Rect();
                int[] at = new int[2];
                highlight.view.getLocationInWindow(at);
                rect.set(at[0] - origin[0] - highlight.padding, at[1] - origin[1] - highlight.padding,
                        at[0] - origin[0] + highlight.view.getWidth() + highlight.padding,
                        at[1] - origin[1] + highlight.view.getHeight() + highlight.padding);
                HighlightOptions options = highlight.options;
                if (options != null && options.onClickListener != null) {
                    View area = new View(builder.activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                    params.leftMargin = rect.left;
                    params.topMargin = rect.top;
                    area.setOnClickListener(options.onClickListener);
                    overlay.addView(area, params);
                }
                RelativeGuide guide = options == null ? null : options.relativeGuide;
                if (guide != null) {
                    View guideView = inflater.inflate(guide.layout, overlay, false);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    guideView.setLayoutParams(params);
                    guide.place(guideView, rect, content.getHeight());
                    overlay.addView(guideView);
                }
            }
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));
        });
    }

    /** Takes the guide away. */
    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
