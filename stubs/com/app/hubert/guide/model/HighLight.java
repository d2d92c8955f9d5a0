// Stand-in for NewbieGuide's HighLight (not served by Maven Central): a view the guide layer leaves
// uncovered, cut out as a circle or a (rounded) rectangle around the view.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    /**
     * The library also offers OVAL and ROUND_RECTANGLE shapes.
     */
    public enum Shape { CIRCLE, RECTANGLE }

    public final View view;
    public final Shape shape;
    public final int round;
    public final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.options = options;
    }

    /** The view's bounds in the coordinates of the given layer view. */
    public RectF getRectF(View layer) {
        int[] viewLoc = new int[2];
        int[] layerLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        layer.getLocationInWindow(layerLoc);
        float left = viewLoc[0] - layerLoc[0];
        float top = viewLoc[1] - layerLoc[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
