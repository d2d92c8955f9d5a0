/*
 * Draws list dividers through Y_DividerItemDecoration. The three-argument constructor gives bottom
 * lines only, the four-argument one also turns on left and right lines, and getDivider reads these
 * fields for each item.
 */
package pers.dpal.common.base.rv.itemdecoration

import android.content.Context
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

class LinearItemDecoration private constructor(context: Context) : Y_DividerItemDecoration(context) {
    var size = 0f
    var color = 0
    var showLeftRight = false
    var leftRightSize = 0f
    /**
     * Renamed so the generated setter doesn't clash with setShowTop(Boolean) below.
     */
    @set:JvmName("assignShowTop")
    var showTop = false
    fun setShowTop(showTop: Boolean) {
        this.showTop = showTop
    }

    constructor(context: Context, size: Float, color: Int) : this(context) {
        this.size = size
        this.color = color
    }

    constructor(context: Context, size: Float, color: Int, leftRightSize: Float) : this(
        context
    ) {
        this.size = size
        this.color = color
        showLeftRight = true
        this.leftRightSize = leftRightSize
    }

    override fun getDivider(itemPosition: Int): Y_Divider {
        // Only position 0 can get a top line, and only with showTop set; every item gets a bottom
        // line of size.
        return Y_DividerBuilder()
            .setTopSideLine(itemPosition == 0 && showTop, color, size, 0f, 0f)
            .setLeftSideLine(showLeftRight, color, leftRightSize, 0f, 0f)
            .setRightSideLine(showLeftRight, color, leftRightSize, 0f, 0f)
            .setBottomSideLine(true, color, size, 0f, 0f)
            .create()
    }
}
