// Stand-in for SmartTable's IGridFormat (not served by Maven Central): draws the grid lines of each
// part of a table; the table calls it for every cell after the cell is drawn.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

public interface IGridFormat {
    void drawColumnTitleGrid(Canvas canvas, Rect rect, Column<?> column, int col, Paint paint);

    void drawCountGrid(Canvas canvas, int col, Rect rect, Column<?> column, Paint paint);

    void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo<?> cellInfo, Paint paint);

    void drawXSequenceGrid(Canvas canvas, int col, Rect rect, Paint paint);

    void drawYSequenceGrid(Canvas canvas, int row, Rect rect, Paint paint);

    void drawLeftAndTopGrid(Canvas canvas, Rect rect, Paint paint);

    void drawTableBorderGrid(Canvas canvas, int left, int top, int right, int bottom, Paint paint);
}
