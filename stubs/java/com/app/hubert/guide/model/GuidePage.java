// Stand-in for NewbieGuide (com.app.hubert.guide, not served): one page of a guide: its layout, the
// ids in it that close the guide, and the highlighted views.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private int backgroundColor = 0xb2000000;
    private final List<Highlight> highlights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highlights.add(new Highlight(view, shape, round, padding, options));
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    /** A highlighted view with its shape, corner radius, padding and options. */
    public static final class Highlight {
        public final View view;
        public final HighLight.Shape shape;
        public final int round;
        public final int padding;
        public final HighlightOptions options;

        Highlight(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
            this.options = options;
        }
    }
}
