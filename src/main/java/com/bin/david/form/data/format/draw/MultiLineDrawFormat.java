/*
 * Lays out a cell's formatted text over several lines with Android StaticLayout, inside a fixed
 * wrap width. The table sizes the cell with measureWidth and measureHeight, then calls draw with
 * the final rectangle. One TextPaint is reused and refilled from the config on every call.
 */
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.utils.DensityUtils;
import com.bin.david.form.utils.DrawUtils;

public class MultiLineDrawFormat<T> extends TextDrawFormat<T> {
    private int width;
    private TextPaint textPaint = new TextPaint();

    public MultiLineDrawFormat(int width) {
        textPaint.setAntiAlias(true);
        this.width = width;
    }

    public MultiLineDrawFormat(Context context, int width) {
        textPaint.setAntiAlias(true);
        // Takes the width in dp and stores it in pixels, while the other constructor stores its
        // argument as pixels unchanged.
        this.width = DensityUtils.dp2px(context, width);
    }

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        return width;
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        config.getContentStyle().fillPaint(textPaint);
        // The height is the laid-out text height at the full width, with line spacing 1, no added
        // spacing and no font padding.
        StaticLayout layout = new StaticLayout(column.format(position), textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return layout.getHeight();
    }

    @Override
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        setTextPaint(config, cellInfo, textPaint);
        if(cellInfo.column.getTextAlign()!=null){
            textPaint.setTextAlign(cellInfo.column.getTextAlign());
        }
        // Index 0 and index 2 of the padding array serve as left and right padding, scaled by
        // zoom; for example, padding 10 at zoom 1.5 gives 15 px.
        int textPaddingLeft = (int) (config.getPadding()[0] * config.getZoom());
        int textPaddingRight = (int) (config.getPadding()[2] * config.getZoom());
        int textWidth = rect.width() - textPaddingLeft - textPaddingRight;
        StaticLayout layout = new StaticLayout(cellInfo.column.format(cellInfo.row), textPaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // save and restore stop this translation from shifting later drawing on the same canvas.
        c.save();
        c.translate(DrawUtils.getTextCenterX(rect.left+textPaddingLeft,rect.right-textPaddingRight, textPaint),
                rect.top + (rect.height() - layout.getHeight()) / 2);
        layout.draw(c);
        c.restore();
    }

}
