/*
 * Draws a row of filled circles, one per item. The circle at index uses selectedWidth as its
 * diameter, the others use normalWidth, and neighbours are indicatorSpace apart. Sizes, count and
 * colours come from an IndicatorOptions created with its own defaults. Setting index requests a
 * new layout.
 */
package pers.dpal.common.widget.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 自定义指示器 -> Dot
 */
class CircleIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Indicator {

    private val options = IndicatorOptions()

    private val paint = Paint()

    private val selectedPaint = Paint()

    var index = 0
        set(value) {
            field = value
            // This asks for a new measure and layout instead of only invalidating.
            requestLayout()
        }

    init {
        paint.isAntiAlias = true
        paint.color = options.normalColor

        selectedPaint.isAntiAlias = true
        selectedPaint.color = options.selectedColor
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width holds all circles and gaps, and the height is the larger diameter. Example: 4
        // items, normal 10, selected 20, space 8 gives 30 + 20 + 24 = 74 wide and 20 high.
        setMeasuredDimension(options.normalWidth * (options.itemCount - 1) +
                options.selectedWidth + options.indicatorSpace * (options.itemCount - 1),
                if (options.normalWidth > options.selectedWidth) options.normalWidth
                else options.selectedWidth)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val count = options.itemCount
        // With zero or one item, no dots are drawn.
        if (count <= 1) {
            return
        }
        paint.color = options.normalColor
        val cx = 0f
        val cy = (height / 2).toFloat()
        // The loop starts one gap left of 0, so the first circle's left edge lands at x = 0.
        var previousX = cx - options.indicatorSpace
        for (i in 0 until count) {
            val itemWidth = if (i == index) options.selectedWidth else options.normalWidth
            val radius = (itemWidth / 2).toFloat()
            val cxItem = previousX + options.indicatorSpace + radius
            canvas!!.drawCircle(cxItem, cy, radius, paint)
            // The next circle is placed from this circle's right edge.
            previousX = cxItem + radius
        }
    }


}
