// Stand-in for SmartTable's SmartTable view (not served by Maven Central): builds columns from the
// @SmartColumn fields of the rows it is given (ordered by id), sizes each column to its widest text,
// draws the table name, the X/Y sequence headers when enabled, the column titles and every cell with
// the configured styles and grid format, and scrolls sideways with fixed columns held at the left.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.TableData;
import com.bin.david.form.data.column.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private TableData<T> tableData;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];
    private int titleHeight;
    private int tableTitleHeight;
    private int xSequenceHeight;
    private int ySequenceWidth;
    private int scrollOffset;
    private float lastX;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    /** Builds the columns from the row class's annotated fields and redraws the table. */
    public void setData(List<T> data) {
        List<T> rows = data == null ? new ArrayList<T>() : data;
        List<Column<T>> columns = new ArrayList<>();
        String name = "";
        if (!rows.isEmpty()) {
            Class<?> type = rows.get(0).getClass();
            com.bin.david.form.annotation.SmartTable table =
                    type.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            if (table != null) {
                name = table.name();
            }
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getAnnotation(SmartColumn.class) != null) {
                        fields.add(f);
                    }
                }
            }
            Collections.sort(fields, (a, b) -> Integer.compare(
                    a.getAnnotation(SmartColumn.class).id(), b.getAnnotation(SmartColumn.class).id()));
            for (Field f : fields) {
                Column<T> column = new Column<>(f.getAnnotation(SmartColumn.class).name(), f);
                column.setRows(rows);
                columns.add(column);
            }
        }
        tableData = new TableData<>(name, columns, rows);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    private int textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private void measureTable() {
        int[] pad = config.getPadding();
        List<Column<T>> columns = tableData.getColumns();
        int rowCount = tableData.getRows().size();
        columnWidths = new int[columns.size()];
        rowHeights = new int[rowCount];
        config.getColumnTitleStyle().fillPaint(textPaint);
        titleHeight = textHeight(textPaint) + 2 * config.getColumnTitleVerticalPadding();
        tableTitleHeight = config.isShowTableTitle() && !tableData.getTableName().isEmpty()
                ? textHeight(textPaint) + pad[1] + pad[3] : 0;
        xSequenceHeight = config.isShowXSequence() ? textHeight(textPaint) + pad[1] + pad[3] : 0;
        ySequenceWidth = config.isShowYSequence()
                ? (int) textPaint.measureText(String.valueOf(Math.max(1, rowCount))) + pad[0] + pad[2] : 0;
        for (int c = 0; c < columns.size(); c++) {
            Column<T> column = columns.get(c);
            config.getColumnTitleStyle().fillPaint(textPaint);
            int width = (int) Math.ceil(textPaint.measureText(column.getColumnName()));
            for (int r = 0; r < rowCount; r++) {
                width = Math.max(width, column.getDrawFormat().measureWidth(column, r, config));
                rowHeights[r] = Math.max(rowHeights[r], column.getDrawFormat().measureHeight(column, r, config));
            }
            columnWidths[c] = width + pad[0] + pad[2];
        }
        for (int r = 0; r < rowCount; r++) {
            rowHeights[r] += pad[1] + pad[3];
        }
    }

    private int contentWidth() {
        int width = ySequenceWidth;
        for (int w : columnWidths) width += w;
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        if (tableData != null) {
            measureTable();
            height = tableTitleHeight + xSequenceHeight + titleHeight;
            for (int h : rowHeights) height += h;
            width = contentWidth();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        measureTable();
        List<Column<T>> columns = tableData.getColumns();
        int top = getPaddingTop();
        if (tableTitleHeight > 0) {
            config.getColumnTitleStyle().fillPaint(textPaint);
            rect.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + tableTitleHeight);
            drawCentered(canvas, tableData.getTableName(), rect);
            top += tableTitleHeight;
        }
        int headerTop = top;
        int contentTop = top + xSequenceHeight + titleHeight;
        int bottom = contentTop;
        for (int h : rowHeights) bottom += h;
        int baseLeft = getPaddingLeft() + ySequenceWidth - scrollOffset;
        int fixedRight = getPaddingLeft() + ySequenceWidth;
        // Non-fixed columns first, then fixed ones over them at the left edge.
        for (int pass = 0; pass < 2; pass++) {
            int left = baseLeft;
            for (int c = 0; c < columns.size(); c++) {
                Column<T> column = columns.get(c);
                int drawLeft = left;
                if (column.isFixed()) {
                    drawLeft = Math.max(left, fixedRight);
                    fixedRight = drawLeft + columnWidths[c];
                }
                if ((pass == 1) == column.isFixed()) {
                    drawColumn(canvas, c, column, drawLeft, headerTop, contentTop, pass == 1);
                }
                left += columnWidths[c];
            }
            fixedRight = getPaddingLeft() + ySequenceWidth;
        }
        if (ySequenceWidth > 0) {
            config.getContentStyle().fillPaint(textPaint);
            config.getContentGridStyle().fillPaint(gridPaint);
            int rowTop = contentTop;
            for (int r = 0; r < rowHeights.length; r++) {
                rect.set(getPaddingLeft(), rowTop, getPaddingLeft() + ySequenceWidth, rowTop + rowHeights[r]);
                drawCentered(canvas, String.valueOf(r + 1), rect);
                config.getTableGridFormat().drawYSequenceGrid(canvas, r, rect, gridPaint);
                rowTop += rowHeights[r];
            }
            if (xSequenceHeight > 0) {
                rect.set(getPaddingLeft(), headerTop, getPaddingLeft() + ySequenceWidth, headerTop + xSequenceHeight);
                config.getTableGridFormat().drawLeftAndTopGrid(canvas, rect, gridPaint);
            }
        }
        config.getContentGridStyle().fillPaint(gridPaint);
        config.getTableGridFormat().drawTableBorderGrid(canvas, getPaddingLeft(), headerTop,
                Math.min(getWidth() - getPaddingRight(), baseLeft + contentWidth() - ySequenceWidth), bottom, gridPaint);
    }

    private void drawColumn(Canvas canvas, int c, Column<T> column, int left, int headerTop, int contentTop, boolean opaque) {
        int right = left + columnWidths[c];
        Paint background = new Paint();
        if (xSequenceHeight > 0) {
            rect.set(left, headerTop, right, headerTop + xSequenceHeight);
            config.getColumnTitleStyle().fillPaint(textPaint);
            drawCentered(canvas, sequenceName(c), rect);
            config.getContentGridStyle().fillPaint(gridPaint);
            config.getTableGridFormat().drawXSequenceGrid(canvas, c, rect, gridPaint);
        }
        int titleTop = headerTop + xSequenceHeight;
        rect.set(left, titleTop, right, titleTop + titleHeight);
        if (opaque) {
            fillBehind(canvas, background);
        }
        config.getColumnTitleStyle().fillPaint(textPaint);
        drawCentered(canvas, column.getColumnName(), rect);
        config.getColumnTitleGridStyle().fillPaint(gridPaint);
        config.getTableGridFormat().drawColumnTitleGrid(canvas, rect, column, c, gridPaint);
        int rowTop = contentTop;
        for (int r = 0; r < rowHeights.length; r++) {
            rect.set(left, rowTop, right, rowTop + rowHeights[r]);
            if (opaque) {
                fillBehind(canvas, background);
            }
            cellInfo.set(column, c, r);
            column.getDrawFormat().draw(canvas, rect, cellInfo, config);
            config.getContentGridStyle().fillPaint(gridPaint);
            config.getTableGridFormat().drawContentGrid(canvas, c, r, rect, cellInfo, gridPaint);
            rowTop += rowHeights[r];
        }
    }

    /** A fixed column covers the cells scrolled under it with the view's background colour. */
    private void fillBehind(Canvas canvas, Paint paint) {
        int color = 0xFFFFFFFF;
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            color = ((android.graphics.drawable.ColorDrawable) getBackground()).getColor();
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }

    private static String sequenceName(int col) {
        StringBuilder sb = new StringBuilder();
        int n = col + 1;
        while (n > 0) {
            n--;
            sb.insert(0, (char) ('A' + n % 26));
            n /= 26;
        }
        return sb.toString();
    }

    private void drawCentered(Canvas canvas, String text, Rect r) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    /**
     * Only sideways drags scroll this stub, with no fling or zoom. The library's SmartTable also
     * scrolls vertically, flings and can zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int maxScroll = tableData == null ? 0
                : Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return maxScroll > 0;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset + lastX - event.getX()));
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
