/*
 * Custom View that draws a full ring and, over it, a 90° arc whose start follows rotationDegree.
 * startRotationAnimation drives that angle from 0 to 360 once per second, without end. Each frame
 * stores the angle and invalidates, so onDraw repaints with the new start. Detaching cancels the
 * animator and drops it, which stops the updates.
 */
package pers.dpal.common.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 旋转加载圈：浅色圆环上一段主题色圆弧，startRotationAnimation 后匀速旋转。
 */
class RotationLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The stroke width is 4 dp converted to pixels with the display density. Round caps give the
     * arc rounded ends.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val arcRectF = RectF()
    private var animator: ValueAnimator? = null

    // 当前旋转角度
    private var rotationDegree = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset the bounds by half the stroke, since a stroke is centred on its path. Without the
        // inset, the outer half of the ring would be clipped at the view's padding edge.
        val inset = paint.strokeWidth / 2
        arcRectF.set(
            paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset
        )
        // The paint is shared, so its colour is set before each of the two arcs.
        paint.color = Color.parseColor("#E9E9E9")
        canvas.drawArc(arcRectF, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#1EC290")
        // Android measures angle 0 at three o'clock, so subtracting 90 puts the arc's start at
        // twelve o'clock when rotationDegree is 0. At 90 the start is at three o'clock and the arc
        // sweeps to six.
        canvas.drawArc(arcRectF, rotationDegree - 90f, 90f, false, paint)
    }

    fun startRotationAnimation() {
        // Cancelling first means repeated calls leave only one animator running on the view.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // The value is the float produced by ofFloat, between 0 and 360.
                rotationDegree = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // The endless animator would otherwise keep the view alive after the dialog closes.
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}
