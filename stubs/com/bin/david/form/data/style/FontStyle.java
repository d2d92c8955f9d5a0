// Stand-in for SmartTable's FontStyle (not served by Maven Central): a text size in sp and a colour
// that it puts on the paint cells are drawn with.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class FontStyle {
    private final float textSizePx;
    private final int textColor;

    public FontStyle(Context context, int sizeSp, int textColor) {
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics());
        this.textColor = textColor;
    }

    FontStyle(float textSizePx, int textColor) {
        this.textSizePx = textSizePx;
        this.textColor = textColor;
    }

    public static FontStyle defaultStyle() {
        return new FontStyle(36f, 0xFF666666);
    }

    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSizePx);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }
}
