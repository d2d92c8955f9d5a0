// Stand-in for SmartTable's DrawUtils (not served by Maven Central): the x at which text drawn
// with a paint's alignment ends up centred between left and right.
package com.bin.david.form.utils;

import android.graphics.Paint;

public class DrawUtils {
    public static float getTextCenterX(int left, int right, Paint paint) {
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.RIGHT) {
            return right;
        } else if (align == Paint.Align.LEFT) {
            return left;
        }
        return (left + right) / 2f;
    }
}
