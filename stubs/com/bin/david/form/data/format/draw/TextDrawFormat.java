// Stand-in for SmartTable's TextDrawFormat (not served by Maven Central): measures a cell's text
// with the content style and draws it centred in the cell.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.utils.DrawUtils;

public class TextDrawFormat<T> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int measureWidth(Column<T> column, int position, TableConfig config) {
        config.getContentStyle().fillPaint(paint);
        return (int) Math.ceil(paint.measureText(column.format(position)));
    }

    /**
     * The position argument is ignored, so every row gets one text line's height, unlike
     * SmartTable's TextDrawFormat, which splits a value on newlines and adds up the line heights.
     */
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        config.getContentStyle().fillPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        setTextPaint(config, cellInfo, paint);
        if (cellInfo.column.getTextAlign() != null) {
            paint.setTextAlign(cellInfo.column.getTextAlign());
        }
        int left = (int) (rect.left + config.getPadding()[0] * config.getZoom());
        int right = (int) (rect.right - config.getPadding()[2] * config.getZoom());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        c.drawText(cellInfo.column.format(cellInfo.row), DrawUtils.getTextCenterX(left, right, paint), baseline, paint);
    }

    /** Puts the content style on the paint, scaled by the table zoom. */
    public void setTextPaint(TableConfig config, CellInfo<T> cellInfo, Paint paint) {
        config.getContentStyle().fillPaint(paint);
        paint.setTextSize(paint.getTextSize() * config.getZoom());
    }
}
