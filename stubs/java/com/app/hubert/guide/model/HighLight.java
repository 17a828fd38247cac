// Stand-in for NewbieGuide (com.app.hubert.guide, not served): the shapes of a highlight.
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
