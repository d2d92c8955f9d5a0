/*
 * Draws a scatter chart of one or more named point series on a plain View, with labelled y and x
 * axes. Data comes in through points, which replaces everything with a single series under key
 * "1", or through addMultiValues. Both recompute the axis bounds over every series in multiPoints
 * with calculateAxisPoints and then invalidate. onDraw lays out the y labels first to find the
 * left margin and the x-axis baseline, then draws the x labels, and finally maps each point into
 * that frame. The axis bounds are shared mutable fields, and onDraw itself rewrites xAxisMaxValue
 * to a rounded-up value.
 */
package com.torbenix.module_device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import pers.dpal.common.util.DensityUtil
import kotlin.math.ceil
import kotlin.math.max

/**
 * 数据图
 */
class LineChartView : View {

    /**
     * Backing list for points. onDraw takes the x label count from this list only, so series added
     * with addMultiValues do not change it.
     */
    private val pointList: MutableList<Point> = ArrayList()
    /**
     * The JvmName keeps the generated setter from clashing on the JVM with the explicit
     * setPoints(List) function below; the other assign names serve the same purpose.
     */
    @set:JvmName("assignPoints")
    var points: List<Point>
        get() = pointList
        set(value) {
            pointList.clear()
            pointList += value
            // multiPoints must be filled before calculateAxisPoints, because that method reads
            // only multiPoints and never pointList.
            multiPoints.clear()
            multiPoints["1"] = value
            calculateAxisPoints()
            invalidate()
        }

    /**
     * Maps a series key to its points, and onDraw draws every entry. A HashMap gives no defined
     * drawing order between series.
     */
    var multiPoints: HashMap<String, List<Point>> = HashMap()

    /**
     * y轴单位
     */
    @set:JvmName("assignYAxisUnit")
    var yAxisUnit: String = "次"
    /**
     * y轴点个数
     */
    var yAxisPointCount: Int = 7
    /**
     * Horizontal gap added to the width of each y label; the widest label plus this gap becomes
     * the left margin.
     */
    var yAxisTextSpace = 20f
    /**
     * y轴最大值
     */
    var yAxisMaxValue = 10f
    /**
     * y轴最小值（自动算）
     */
    var yAxisMinValue = 0f
    /**
     * y轴最小值是否自动计算
     */
    private var yAxisMinValueAuto = true
    /**
     * y轴最大值是否自动计算
     */
    private var yAxisMaxValueAuto = true
    /**
     * y轴格式化
     */
    @set:JvmName("assignYValueFormat")
    var yValueFormat = { value: Float ->
        value.toString()
    }

    /**
     * x轴格式化
     */
    @set:JvmName("assignXValueFormat")
    var xValueFormat = { value: Float ->
        value.toString()
    }

    /**
     * x轴单位
     */
    @set:JvmName("assignXAxisUnit")
    var xAxisUnit: String = "时"
    /**
     * x轴点个数
     */
    var xAxisMaxCount: Int = 5
    /**
     * x轴点最少个数
     */
    @set:JvmName("assignXAxisMinCount")
    var xAxisMinCount: Int = 2
    /**
     * Vertical gap reserved between the x-label row and the bottom of the plot area.
     */
    var xAxisTextSpace = 24f
    /**
     * x轴最大值
     */
    @set:JvmName("assignXAxisMaxValue")
    var xAxisMaxValue: Float = 0f
    /**
     * x轴最小值（自动算）
     */
    @set:JvmName("assignXAxisMinValue")
    var xAxisMinValue: Float = 0f
    /**
     * x轴最小值是否自动计算
     */
    var xAxisMinValueAuto = true
    /**
     * x轴最大值是否自动计算
     */
    var xAxisMaxValueAuto = true

    fun setPoints(points: List<Point>) {
        this.points = points
    }

    fun setXAxisUnit(unit: String) {
        xAxisUnit = unit
    }

    fun setYAxisUnit(unit: String) {
        yAxisUnit = unit
    }

    fun setXAxisMinCount(count: Int) {
        xAxisMinCount = count
    }

    fun setXValueFormat(format: (Float) -> String) {
        xValueFormat = format
    }

    fun setYValueFormat(format: (Float) -> String) {
        yValueFormat = format
    }

    /** A fixed x-axis maximum: it is no longer computed from the points. */
    fun setXAxisMaxValue(value: Float) {
        xAxisMaxValue = value
        xAxisMaxValueAuto = false
    }

    /** A fixed x-axis minimum: it is no longer computed from the points. */
    fun setXAxisMinValue(value: Float) {
        xAxisMinValue = value
        xAxisMinValueAuto = false
    }
    private var xAxisTextSize: Float = 18f
    private var yAxisTextSize: Float = 18f
    /**
     * The setter copies the size into the x and y sizes, but textPaint receives axisTextSize only
     * once, in the constructor.
     */
    private var axisTextSize: Float = 18f
        set(value) {
            field = value
            xAxisTextSize = field
            yAxisTextSize = field
        }
    private var pointWidth: Float = DensityUtil.dp2pxF(8f)
    private var centerPoint: Float = DensityUtil.dp2pxF(6f)

    val textRect = Rect()
    val textPaint = Paint()
    val paint = Paint()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        textPaint.isAntiAlias = true
        textPaint.textSize = axisTextSize
        textPaint.color = Color.parseColor("#333333")

        paint.isAntiAlias = true
        paint.color = Color.parseColor("#1BA47A")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The height of "9" stands in for the height of the x-label row, which is reserved at the
        // bottom.
        textPaint.getTextBounds("9", 0, 1, textRect)

        var xAxisBottom: Float = height.toFloat()
        xAxisBottom -= textRect.height()
        xAxisBottom -= xAxisTextSpace

        var yAxisTextWidth = 0f
        var yAxisTextHeight: Float
        var yAxisSpaceHeight: Float
        // When there is a unit, it is drawn at the top left and its height is reserved, and the
        // spacing divides by the count instead of count-1. Example: with 600 px left and a count
        // of 7, the spacing is about 85.7 px, against 100 px without a unit.
        if (yAxisUnit.isNotEmpty()) {
            textPaint.getTextBounds(yAxisUnit, 0, yAxisUnit.length, textRect)
            canvas?.drawText(yAxisUnit, 0f, textRect.height().toFloat(), textPaint)
            xAxisBottom -= textRect.height()
            yAxisSpaceHeight = xAxisBottom / yAxisPointCount
            yAxisTextHeight = yAxisSpaceHeight + textRect.height() / 2f
            yAxisTextWidth = textRect.width() + yAxisTextSpace
        } else {
            yAxisSpaceHeight = xAxisBottom / (yAxisPointCount - 1)
            yAxisTextHeight = 0f
        }

        // Example: min 0, max 10, count 7 gives ceil(10/5)=2 and a top of 0+2*6=12, which leaves
        // one step of headroom above the data. The floor of 1 keeps a flat range from collapsing
        // to zero.
        val yAxisPointSpace =
            ceil((yAxisMaxValue - yAxisMinValue).toDouble() / (yAxisPointCount - 1 - 1).toDouble()).toFloat()
                .coerceAtLeast(1f)
        // 显示用的y轴最大值，不覆盖yAxisMaxValue，避免每次重绘都放大
        val yAxisTopValue = yAxisMinValue + yAxisPointSpace * (yAxisPointCount - 1)
        // Labels are drawn from top to bottom. yAxisTextHeight advances after each one except the
        // last, so afterwards it holds the y of the bottom label, which is where the x axis is
        // drawn.
        for (i in yAxisPointCount downTo 1) {
            val value = yAxisMinValue + (i - 1) * yAxisPointSpace
            val text = yValueFormat(value)
            textPaint.getTextBounds(text, 0, text.length, textRect)
            canvas?.drawText(text, 0f, yAxisTextHeight + textRect.height() / 2f, textPaint)
            if (i != 1) yAxisTextHeight += yAxisSpaceHeight
            // This margin is used by both axis lines, the x labels and the point positions.
            yAxisTextWidth = max(yAxisTextWidth, textRect.width() + yAxisTextSpace)
        }
        paint.strokeWidth = 2f
        paint.strokeCap = Paint.Cap.SQUARE
        paint.color = Color.parseColor("#1EC290")
        canvas?.drawLine(yAxisTextWidth, 0f, yAxisTextWidth, yAxisTextHeight, paint)
        canvas?.drawLine(yAxisTextWidth, yAxisTextHeight, width.toFloat(), yAxisTextHeight, paint)

        // Width left for the x axis once the y-label margin is taken off.
        var xAxisRight = width - yAxisTextWidth

        if (xAxisUnit.isNotEmpty()) {
            textPaint.getTextBounds(xAxisUnit, 0, xAxisUnit.length, textRect)
            canvas?.drawText(
                xAxisUnit,
                width - textRect.width().toFloat(),
                height.toFloat() - 2,
                textPaint
            )
            xAxisRight -= textRect.width()
        }

        // The count is points.size clamped to xAxisMinCount..xAxisMaxCount. Example with min 2 and
        // max 5: 3 points give 3 labels, 8 points give 5, and 1 point gives 2.
        val xAxisCount = if (points.size > xAxisMaxCount)
            xAxisMaxCount
        else if (points.size > xAxisMinCount)
            points.size
        else
            xAxisMinCount

        // Example: min 0, max 10, count 4 gives ceil(10/3)=4, and the max becomes 12. Later draws
        // compute 12/3=4 again, so the stored value stays stable.
        val xAxisPointSpace =
            ceil((xAxisMaxValue - xAxisMinValue).toDouble() / (xAxisCount - 1).toDouble()).toFloat()
        xAxisMaxValue = xAxisMinValue + xAxisPointSpace * (xAxisCount - 1)

        textPaint.getTextBounds(
            xValueFormat(xAxisMaxValue),
            0,
            xValueFormat(xAxisMaxValue).length,
            textRect
        )
        // Half of the last label's width is taken off so that a label centred on the right end
        // stays inside the view.
        xAxisRight -= (textRect.width() / 2)
        val xAxisRightItemSpaceWidth = xAxisRight / (xAxisCount - 1)

        var xAxisItemHeight = height.toFloat()
        var xItemStart = xAxisMinValue
        // Labels are evenly spaced from the left margin, centred on their tick, with the baseline
        // 2 px above the bottom.
        for (i in 0 until xAxisCount) {
            val xAxisItemWidth = yAxisTextWidth + (i * xAxisRightItemSpaceWidth)
            val xItemText = xValueFormat(xItemStart)
            textPaint.getTextBounds(xItemText, 0, xItemText.length, textRect)
            canvas?.drawText(xItemText, xAxisItemWidth - (textRect.width() / 2f), xAxisItemHeight - 2, textPaint)
            xItemStart += xAxisPointSpace
        }
        //绘图
        val chartWidth = xAxisRight
        multiPoints.forEach { (_, u) ->
            val points: List<Point> = u

            paint.strokeWidth = 4f
            points.forEach { point ->
                val x =
                    ((point.x - xAxisMinValue) / (xAxisMaxValue - xAxisMinValue)) * chartWidth + yAxisTextWidth
                val y = yAxisTextHeight -
                        ((point.y - yAxisMinValue) / (yAxisTopValue - yAxisMinValue)) * yAxisSpaceHeight * (yAxisPointCount - 1)
                // An outer circle in the axis colour is drawn, then a smaller inner dot in darker
                // green. The colour is then reset so the next point's outer circle uses the
                // lighter green again.
                canvas?.drawCircle(x, y, pointWidth / 2, paint)
                paint.style = Paint.Style.FILL
                paint.color = Color.parseColor("#1BA47A")
                canvas?.drawCircle(x, y, centerPoint / 2, paint)
                paint.style = Paint.Style.FILL
                paint.color = Color.parseColor("#1EC290")
            }
        }

    }

    private fun calculateAxisPoint() {
        var maxY = 0f
        var minY = 0f
        var maxX = 0f
        var minX = 0f
        for (point in points) {
            maxY = if (maxY > point.y) maxY else point.y
            minY = if (minY < point.y) minY else point.y
            maxX = if (maxX > point.x) maxX else point.x
            minX = if (minX < point.x) minX else point.x
        }
        yAxisMaxValue = if (yAxisMaxValueAuto) maxY else yAxisMaxValue
        yAxisMinValue = if (yAxisMinValueAuto) minY else yAxisMinValue
        xAxisMaxValue = if (xAxisMaxValueAuto) maxX else xAxisMaxValue
        xAxisMinValue = if (xAxisMinValueAuto) minX else xAxisMinValue
    }

    /**
     * The running min and max start at 0, so every auto bound includes 0: y values 3..8 give 0..8,
     * and no points give 0 for all four. Only bounds whose Auto flag is true are overwritten.
     */
    private fun calculateAxisPoints() {
        var maxY = 0f
        var minY = 0f
        var maxX = 0f
        var minX = 0f
        multiPoints.forEach { (_, u) ->
            for (point in u) {
                maxY = if (maxY > point.y) maxY else point.y
                minY = if (minY < point.y) minY else point.y
                maxX = if (maxX > point.x) maxX else point.x
                minX = if (minX < point.x) minX else point.x
            }
        }
        yAxisMaxValue = if (yAxisMaxValueAuto) maxY else yAxisMaxValue
        yAxisMinValue = if (yAxisMinValueAuto) minY else yAxisMinValue
        xAxisMaxValue = if (xAxisMaxValueAuto) maxX else xAxisMaxValue
        xAxisMinValue = if (xAxisMinValueAuto) minX else xAxisMinValue
    }

    /**
     * Clears the drawn series only. pointList, and therefore the x label count, keeps its
     * contents, and the axis bounds keep their last values.
     */
    fun clearValues() {
        multiPoints.clear()
        invalidate()
    }

    /**
     * Stores a copy of the list under the key, replacing any earlier series with that key, then
     * recomputes the bounds across all series.
     */
    fun addMultiValues(key: String, points: List<Point>) {
        multiPoints[key] = points.toMutableList()
        calculateAxisPoints()
        invalidate()
    }


    /**
     * A coordinate pair in data units; onDraw maps it to pixels using the axis bounds.
     */
    class Point(
        val x: Float,
        val y: Float,
    )
}
