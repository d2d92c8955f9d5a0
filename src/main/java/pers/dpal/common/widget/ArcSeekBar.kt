/*
 * Draws a 240-degree arc slider with its gap facing down, fills the arc from its start up to the
 * current value with a sweep gradient and a shadow, and puts a round white thumb at the value's
 * angle. Each touch becomes an angle around the arc's center, which is clamped to the arc, scaled
 * into minValue..maxValue and written to currentValue. The setter of currentValue rebuilds the
 * gradient and redraws. The gradient depends on width, so onSizeChanged builds it first and every
 * value change rebuilds it. The listener hears each touch step and gets true only on release.
 */
package pers.dpal.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import pers.dpal.common.R

/**
 * 弧形进度控制条
 */
class ArcSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    /**
     * Bounding square of the arc's circle, set in onSizeChanged. Its center (width/2, thumbWidth/2
     * + arcRadius) is repeated by the thumb, gradient and touch math.
     */
    val arcRectF = RectF()
    /**
     * One paint serves the track, the progress arc and the thumb. onDraw resets its style, shader,
     * color and shadow before each part, so the order of those resets matters.
     */
    val paint = Paint()

    // 弧度半径
    var arcRadius = 200f

    // 最大值
    var maxValue = 240f

    // 最小值
    var minValue = 0f
        set(value) {
            field = value
            // Raising the minimum above the current value pulls the value up through its setter,
            // which rebuilds the gradient and redraws.
            if (currentValue < value) {
                currentValue = value
            }
        }

    // 当前进度
    var currentValue = 0f
        set(value) {
            field = value
            // The gradient stops depend on the value, so each change rebuilds the gradient before
            // the redraw.
            setGradient()
            invalidate()
        }

    // 进度条宽度
    var barWidth = 35f

    // 进度条thumb宽度
    var thumbWidth = 70f

    // 进度条阴影宽度
    var thumbShaderWidth = 5f

    //渐渐色
    var sweepGradient: SweepGradient? = null

    // 渐渐色颜色数组
    val barColors = intArrayOf(
        Color.parseColor("#35D0DD"), Color.parseColor("#1FD9C0"), Color.parseColor("#29ECB0")
    )

    val sweepMatric = Matrix()

    /**
     * Receives the value truncated to Int, plus a flag that is true only for ACTION_UP.
     */
    private var progressChangeListener: ((Int, Boolean) -> Unit)? = null

    /**
     * 使用软件绘制层
     */
    init {
        // The shadow layers that onDraw puts on arcs and circles are drawn by software rendering.
        // Hardware acceleration on older API levels applies shadow layers only to text.
        setLayerType(
            View.LAYER_TYPE_SOFTWARE,
            null
        )
        paint.apply {
            isAntiAlias = true //设置抗锯齿
            isDither = true //设置防抖动
            style = Paint.Style.STROKE //设置空心
            strokeCap = Paint.Cap.ROUND //设置圆角
            strokeJoin = Paint.Join.BEVEL //设置拐角为斜角
        }

        attrs?.let {
            initCustomAttrs(context, it)
        }
    }

    private fun initCustomAttrs(context: Context, attrs: AttributeSet) {
        // Only the radius, bar width and thumb width come from XML, resolved to pixels, with the
        // current field values as defaults.
        context.obtainStyledAttributes(attrs, R.styleable.ArcSeekBar)?.apply {
            arcRadius = getDimension(R.styleable.ArcSeekBar_arcRadius, arcRadius)
            barWidth = getDimension(R.styleable.ArcSeekBar_barWidth, barWidth)
            thumbWidth = getDimension(R.styleable.ArcSeekBar_thumbWidth, thumbWidth)

            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The size is fixed from radius, thumb and shadow whatever the parent allows, and barWidth
        // cancels out. The height needs only 1.5 radii because the arc ends 30 degrees below
        // horizontal, half a radius under the center. With the defaults the view is 400+70+10 =
        // 480 wide and 300+70+10 = 380 high.
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(
                (arcRadius * 2 + barWidth + (thumbWidth - barWidth) + 2 * thumbShaderWidth).toInt(),
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                (arcRadius * 1.5f + barWidth + (thumbWidth - barWidth) + 2 * thumbShaderWidth).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The top starts half a thumb down, so a thumb at the arc's top stays inside the view.
        arcRectF.set(
            width / 2f - arcRadius,
            thumbWidth / 2f,
            width / 2f + arcRadius,
            thumbWidth / 2f + arcRadius * 2f
        )

        val matrix = Matrix()
        // SweepGradient starts at 3 o'clock and runs clockwise. Rotating it by -220 degrees about
        // the center puts its 0 stop 10 degrees before the arc start at -210.
        matrix.setRotate(-220f, width / 2f, thumbWidth / 2f + arcRadius)

        // The first color sits at 0, the second at a fifth of the value fraction and the third at
        // the fraction itself. These positions are fractions of a full turn.
        sweepGradient = SweepGradient(width / 2f, thumbWidth / 2f + arcRadius, barColors, floatArrayOf(0f, (currentValue - minValue) / (maxValue - minValue) * 0.2f, (currentValue - minValue) / (maxValue - minValue))).apply {
            setLocalMatrix(matrix)
        }

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Clears the thumb shadow left from the previous frame, so the grey track is drawn flat.
        paint.clearShadowLayer()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = barWidth
        paint.shader = null
        paint.color = Color.parseColor("#EAEAEA")
        // Android angles run clockwise from 3 o'clock, so the track goes from lower left (-210)
        // over the top to lower right (30).
        canvas?.drawArc(
            arcRectF, -210f, 240f, false, paint
        )

        paint.shader = sweepGradient
        paint.setShadowLayer(
            thumbShaderWidth, 0f, 0f, Color.parseColor("#040000")
        )

        // Maps the value linearly onto the 240-degree span. With min 0 and max 240 the sweep
        // equals the value: 60 gives 60 degrees.
        val sweepAngle = (currentValue - minValue) * 240f / (maxValue - minValue)

        canvas?.drawArc(
            arcRectF, -210f, sweepAngle, false, paint
        )

        // thumb
        paint.apply {
            setShadowLayer(
                thumbShaderWidth, 0f, 0f, Color.parseColor("#999999")
            )
            shader = null
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        // The thumb center lies on the arc's circle at the end angle. Value 120 of 0..240 gives
        // -90 degrees, which is top center (width/2, thumbWidth/2).
        val x = width / 2f + arcRadius * cos(Math.toRadians(-210.0 + sweepAngle))
        val y = thumbWidth / 2f + arcRadius + arcRadius * sin(Math.toRadians(-210.0 + sweepAngle))

        canvas?.drawCircle((x).toFloat(), (y).toFloat(), (thumbWidth / 2f), paint)

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event throws here. Returning true claims the whole gesture, so MOVE and UP arrive
        // here too.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops scrolling parents from taking over the drag. Released on ACTION_UP.
                parent.requestDisallowInterceptTouchEvent(true)
                calcuteUserThumbDegree(event.x, event.y)
                progressChangeListener?.invoke(currentValue.toInt(), false)
            }

            MotionEvent.ACTION_MOVE -> {
                calcuteUserThumbDegree(event.x, event.y)
                progressChangeListener?.invoke(currentValue.toInt(), false)
            }

            MotionEvent.ACTION_UP -> {
                calcuteUserThumbDegree(event.x, event.y)
                // true marks the gesture's final value.
                progressChangeListener?.invoke(currentValue.toInt(), true)
                parent.requestDisallowInterceptTouchEvent(false)
            }

            else -> {

            }
        }
        invalidate()
        return true
    }

    // 计算出当前位置对应的弧度
    private fun calcuteUserThumbDegree(x: Float, y: Float) {
        // Touch offset from the arc's center, with y growing downward.
        val relativeX = x - width / 2f
        val relativeY = y - (thumbWidth / 2f + arcRadius)
        // Angle from the horizontal, 0..90, taken from asin of |dy| over the distance. The
        // quadrant branches turn it into a position along the arc, counted from the start at -210.
        var degree =
            asin(abs(relativeY) / sqrt(abs(relativeX).pow(2).toFloat() + abs(relativeY).pow(2).toFloat())).toDouble()
        degree = Math.toDegrees(degree)

        // Upper right gives 210 minus the angle. Straight up (90) lands at 120, the arc's middle.
        if (relativeX >= 0) {
            // 第四象限
            if (relativeY >= 0) {
                // Below right: 20 degrees under horizontal gives 230.
                degree += 210.00
            } else {
                // 第一象限
                degree = 210.00 - degree
            }
        } else {
            // 第三象限
            if (relativeY >= 0) {
                // Below left gives 30 minus the angle, which turns negative past 30 degrees. Upper
                // left gives 30 plus the angle.
                degree = 30.00 - degree
            } else {
                // 第二象限
                degree += 30.00
            }
        }
        // Touches in the bottom gap snap to an end. Below right past 30 degrees exceeds 240 and
        // becomes the maximum; below left becomes the minimum.
        if (degree < 0) {
            degree = 0.0
        } else if (degree > 240) {
            degree = 240.0
        }

        val degreeTh = degree.toFloat() / 240

        // With min 0 and max 240, position 120 gives fraction 0.5 and value 120.
        currentValue = minValue + (maxValue - minValue) * degreeTh

        setGradient()
    }

    /**
     * Rebuilds the gradient of onSizeChanged from the current width, radius and value.
     */
    private fun setGradient() {
        val matrix = Matrix()
        matrix.setRotate(-220f, width / 2f, thumbWidth / 2f + arcRadius)
        sweepGradient = SweepGradient(
            width / 2f, thumbWidth / 2f + arcRadius,
            barColors, floatArrayOf(
                0f,
                (currentValue - minValue) / (maxValue - minValue) * 0.2f,
                (currentValue - minValue) / (maxValue - minValue)
            )
        ).apply {
            setLocalMatrix(matrix)
        }
    }

    // Setter functions for callers that pass Int or Float
    fun setMaxValue(value: Number) { maxValue = value.toFloat() }

    /**
     * These Number overloads convert to Float and go through the property setters. Changing
     * maxValue alone schedules no redraw.
     */
    fun setMinValue(value: Number) { minValue = value.toFloat() }

    fun setCurrentValue(value: Number) { currentValue = value.toFloat() }

    // 设置进度变化监听
    fun setOnProgressChangeListener(block: (Int, Boolean) -> Unit) {
        progressChangeListener = block
    }
}
