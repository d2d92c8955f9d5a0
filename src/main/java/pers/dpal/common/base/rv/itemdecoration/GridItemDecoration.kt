/*
 * Draws grid dividers through Y_DividerItemDecoration. The constructors fix thickness and color,
 * and setColumn and setShowTop tune the first row. getDivider then builds each item's edges from
 * these fields.
 */
package pers.dpal.common.base.rv.itemdecoration

import android.content.Context
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

class GridItemDecoration private constructor(context: Context) : Y_DividerItemDecoration(context) {
    var verticalSize = 0f
    var horizontalSize = 0f
    var color = 0
    /**
     * JvmName keeps this setter from clashing on the JVM with setColumn(Int), which has the same
     * signature.
     */
    @set:JvmName("assignColumn")
    var column = 1
    @set:JvmName("assignShowTop")
    var showTop = false
    fun setColumn(column: Int) {
        this.column = column
    }
    fun setShowTop(showTop: Boolean) {
        this.showTop = showTop
    }

    constructor(context: Context, verticalSize: Float, horizontalSize: Float, color: Int) : this(context) {
        this.verticalSize = verticalSize
        this.horizontalSize = horizontalSize
        this.color = color
    }

    constructor(context: Context, size: Float, color: Int) : this(context, size, size, color)

    override fun getDivider(itemPosition: Int): Y_Divider {
        // Items whose position is below column form the first row; with column 3, positions 0–2
        // get a top line when showTop is set. Halving horizontalSize on each side makes two
        // neighbours sum to it: 10 gives 5+5 between columns and 5 at the outer edges.
        return Y_DividerBuilder()
            .setTopSideLine(itemPosition < column && showTop, color, verticalSize, 0f, 0f)
            .setLeftSideLine(true, color, horizontalSize / 2f, 0f, 0f)
            .setRightSideLine(true, color, horizontalSize / 2f, 0f, 0f)
            .setBottomSideLine(true, color, verticalSize, 0f, 0f)
            .create()
    }
}
