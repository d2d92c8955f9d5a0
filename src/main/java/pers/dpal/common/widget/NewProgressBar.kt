/*
 * Draws a rounded horizontal bar split into four equal segments, with five labels under it, a
 * filled part up to progress/count and a round knob at that point. On release a tap picks the
 * nearest of five stops: 0, 25, 50, 75 or 100. The stop is stored in progress, whose setter
 * redraws, and is reported to the listener. onDraw works out barWidth and onTouchEvent reads it,
 * so taps rely on an earlier draw.
 */
package pers.dpal.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class NewProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Called with the snapped stop after each release.
     */
    var onProgressListener: ((Int) -> Unit)? = null

    val texts: Array<String> = arrayOf("1档", "2档", "3档", "4档", "5档")
    val paint = Paint()
    val textPaint = Paint()
    val textRect = Rect()
    val bgRectF = RectF()
    val progressRectF = RectF()
    /**
     * Recomputed on every draw from the view width; it stays 0 until the first draw.
     */
    var barWidth = 0f
    var barHeight = 50f
    var circleStrokeWidth = 2f
    val barTextSpace = 12f
    /**
     * Denominator for progress. The stops set by touch reach the bar's end only while this is 100.
     */
    var count = 100

    init {
        paint.isAntiAlias = true
        textPaint.isAntiAlias = true
        textPaint.textSize = 36f
        textPaint.color = Color.parseColor("#004BFE")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Applies only to an AT_MOST height: the bar, its border on both sides, the gap and the
        // label height, e.g. 50+4+12 plus the text height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            textPaint.getTextBounds(texts[0], 0, texts[0].length, textRect)
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (barHeight + circleStrokeWidth * 2 + barTextSpace + textRect.height()).toInt(), MeasureSpec.EXACTLY))
        }
    }

    override fun onDraw(canvas: Canvas?) {

        super.onDraw(canvas)

        // The bar is inset on each side by the knob radius (barHeight/2 + stroke), so the knob
        // stays inside at 0 and at full.
        bgRectF.left = barHeight / 2 + circleStrokeWidth
        bgRectF.right = (width - barHeight / 2 - circleStrokeWidth)
        bgRectF.top = circleStrokeWidth
        bgRectF.bottom = circleStrokeWidth + barHeight

        barWidth = bgRectF.width()

        // Starts as a copy of the track; only the right edge moves.
        progressRectF.apply { set(bgRectF) }

        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#C4CEE8")
        paint.strokeWidth = circleStrokeWidth
        canvas?.drawRoundRect(
            bgRectF,
            barHeight / 2, barHeight / 2,
            paint
        )

        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#DFDFDF")
        canvas?.drawRoundRect(
            bgRectF,
            barHeight / 2, barHeight / 2,
            paint
        )

        if(progress > 0) {
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor("#004BFE")


            // With progress 50, count 100 and barWidth 400, right = left + 200.
            progressRectF.right =
                (progress.toFloat() / count.toFloat() * barWidth + barHeight / 2 + circleStrokeWidth)

            canvas?.drawRoundRect(
                progressRectF,
                barHeight / 2, barHeight / 2,
                paint
            )

            // 重新画边框
            paint.style = Paint.Style.STROKE
            paint.color = Color.parseColor("#004BFE")

            canvas?.drawRoundRect(
                progressRectF,
                barHeight / 2, barHeight / 2,
                paint
            )
        }

        // The tick lines reuse the STROKE style and stroke width left by the border passes.
        paint.color = Color.parseColor("#DFDFDF")

        // 刻度和文字
        for (i in 0..4) {

            textPaint.getTextBounds(texts[i], 0, texts[i].length, textRect)

            // Ticks sit at quarters of the bar. The first label is left-aligned at the start, the
            // last right-aligned to the end, and the middle ones are centered on their ticks.
            var x = barHeight / 2 + circleStrokeWidth + i * 1f / 4 * barWidth
            if (i == 4) {
                x -= textRect.width()
            } else if (i > 0) {
                canvas?.drawLine(
                    x, circleStrokeWidth,
                    x, circleStrokeWidth + barHeight,
                    paint
                )
                x -= textRect.width() / 2f
            }
            // The baseline lies one text height below the bar plus the gap.
            canvas?.drawText(
                texts[i], x,
                textRect.height() + barHeight + circleStrokeWidth + barTextSpace,
                textPaint
            )

        }

        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#336EFA")

        // The knob radius is half the bar height plus the border, so the knob covers the bar's
        // full height.
        canvas?.drawCircle(
            barHeight / 2 + circleStrokeWidth + progress.toFloat() / count.toFloat() * barWidth,
            barHeight / 2 + circleStrokeWidth, barHeight / 2 + circleStrokeWidth, paint
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val x = event?.x ?: 0f
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                progress = ((x - bgRectF.left) / barWidth * 100).toInt()
                // The boundaries at 1/8, 3/8, 5/8 and 7/8 of the bar lie midway between stops.
                // With barWidth 400, x = left + 160 is past 150 but before 250, giving 50.
                progress = if (x < bgRectF.left + barWidth / 8f) {
                    0
                } else if (x < (bgRectF.left + barWidth / 8f * 3)) {
                    25
                } else if (x < (bgRectF.left + barWidth / 8f * 5)) {
                    50
                } else if (x < (bgRectF.left + barWidth / 8f * 7)) {
                    75
                } else {
                    100
                }
                onProgressListener?.invoke(progress)
                invalidate()
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                // Claiming DOWN makes the UP of the same gesture come here.
                return true
            }
            else -> {}
        }
        // Moves and other actions go to the default View handling.
        return super.onTouchEvent(event)
    }

}
