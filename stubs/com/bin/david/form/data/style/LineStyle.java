// Stand-in for SmartTable's LineStyle (not served by Maven Central): the colour and width of grid
// lines, put on the paint the grid format draws with.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;

public class LineStyle {
    private final float widthPx;
    private final int color;

    public LineStyle(Context context, int color) {
        this.widthPx = context.getResources().getDisplayMetrics().density;
        this.color = color;
    }

    LineStyle(float widthPx, int color) {
        this.widthPx = widthPx;
        this.color = color;
    }

    public static LineStyle defaultStyle() {
        return new LineStyle(2f, 0xFFDDDDDD);
    }

    public void fillPaint(Paint paint) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthPx);
    }
}
