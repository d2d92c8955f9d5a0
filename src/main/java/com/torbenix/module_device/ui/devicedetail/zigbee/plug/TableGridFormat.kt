/*
 * Table grid style that draws only one line, 2 pixels wide, along the bottom edge of each column
 * title cell. Every other grid callback is left empty, so content cells, counts, sequences and the
 * outer border get no lines. A single Path is reused across all title draws.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.plug

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.bin.david.form.data.CellInfo
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.format.grid.IGridFormat

/**
 * 格式化表格的样式
 */
class TableGridFormat : IGridFormat {
    /**
     * This path is shared by every drawColumnTitleGrid call and is rewound first each time, so
     * lines from earlier cells are not drawn again.
     */
    private val path = Path()

    override fun drawColumnTitleGrid(
        canvas: Canvas?,
        rect: Rect?,
        column: Column<*>?,
        col: Int,
        paint: Paint?
    ) {
        path.rewind()
        path.moveTo(rect!!.left.toFloat(), rect.bottom.toFloat())
        path.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
        // This sets the width on the paint that was passed in, so the paint itself is changed. The
        // non-null assertions throw if the table passes a null rect, paint or canvas.
        paint!!.strokeWidth = 2F
        canvas!!.drawPath(path, paint)
    }

    /**
     * This is left empty, so the count row draws no grid lines.
     */
    override fun drawCountGrid(
        canvas: Canvas?,
        col: Int,
        rect: Rect?,
        column: Column<*>?,
        paint: Paint?
    ) {
    }

    override fun drawContentGrid(
        canvas: Canvas?,
        col: Int,
        row: Int,
        rect: Rect?,
        cellInfo: CellInfo<*>?,
        paint: Paint?
    ) {
    }

    override fun drawXSequenceGrid(canvas: Canvas?, col: Int, rect: Rect?, paint: Paint?) {
    }

    override fun drawYSequenceGrid(canvas: Canvas?, row: Int, rect: Rect?, paint: Paint?) {
    }

    override fun drawLeftAndTopGrid(canvas: Canvas?, rect: Rect?, paint: Paint?) {
    }

    override fun drawTableBorderGrid(
        canvas: Canvas?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        paint: Paint?
    ) {
    }
}
