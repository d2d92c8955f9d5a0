/*
 * Draws a curtain-position scale and lets a tap choose one of five positions. onDraw computes the
 * inset bar box into bgRectF and barWidth, then draws 21 tick marks, five labels and a marker line
 * at progress. onTouchEvent reuses those fields when the finger lifts. It snaps the touch to 0,
 * 25, 50, 75 or 100, stores it in progress, whose setter redraws, and reports it through
 * onProgressListener. Touches therefore depend on an earlier draw.
 */
package com.torbenix.module_device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class CurtainProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    View(context, attrs, defStyleAttr) {


    /**
     * Called only from ACTION_UP, with the snapped value; assigning progress in code does not call
     * it.
     */
    var onProgressListener: ((progress: Int) -> Unit)? = null
    val paint = Paint()
    val textPaint = Paint()
    val texts: Array<String> = arrayOf("合", "25%", "50%", "75%", "开")
    val textRect = Rect()
    val bgRectF = RectF()
    val progressRectF = RectF()
    var barHeight = 120f
    var circleStrokeWidth = 2f
    val barTextSpace = 12f
    var count = 100
    var barWidth = 0f

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Renamed on the JVM because the progress property already generates a setProgress(int) setter
     * with the same signature; the listener setter below is renamed for the same reason.
     */
    @JvmName("setProgressValue")
    fun setProgress(value: Int) { progress = value }

    @JvmName("setOnProgressListenerBlock")
    fun setOnProgressListener(listener: (progress: Int) -> Unit) { onProgressListener = listener }

    init {
        paint.isAntiAlias = true
        textPaint.isAntiAlias = true
        textPaint.textSize = 24f
        textPaint.color = Color.parseColor("#B9CDE4")
    }


    /**
     * Only an AT_MOST height is replaced: bar, both strokes, label gap and first label height, 120
     * + 4 + 12 = 136 px plus that text height with defaults; other modes keep super's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST) {
            textPaint.getTextBounds(texts[0], 0, texts[0].length, textRect)
            setMeasuredDimension(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    (barHeight + 2 * (circleStrokeWidth) + barTextSpace + textRect.height()).toInt(), MeasureSpec.EXACTLY
                )
            )
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // An inset of barHeight / 2 + circleStrokeWidth, 62 px by default, is the same offset
        // every tick and the marker add, and touches measure from this left edge.
        bgRectF.left = barHeight / 2 + circleStrokeWidth
        bgRectF.right = width - barHeight / 2 - circleStrokeWidth
        bgRectF.top = circleStrokeWidth
        bgRectF.bottom = circleStrokeWidth + barHeight
        barWidth = bgRectF.width()
        progressRectF.set(bgRectF)

        // 刻度线
        paint.color = Color.parseColor("#DEEFFF")
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 10f
        for (j in 0..20) {
            // Tick j sits at j/20 of the bar, giving 21 ticks at 5% steps; j = 5 with barWidth 800
            // gives 0.25 × 800 + 62 = 262.
            val preLineX = j / 20f * barWidth + barHeight / 2 + circleStrokeWidth
            val preLineStartY = 60f
            canvas?.drawLine(
                preLineX, preLineStartY, preLineX, circleStrokeWidth + barHeight, paint
            )
            val textX = preLineX - textRect.width() / 2f


            // Only every fifth tick gets a label, pairing j = 0, 5, 10, 15, 20 with texts[0..4]
            // below the bar.
            when (j) {
                0 -> {
                    textPaint.getTextBounds(texts[0], 0, texts[0].length, textRect)
                    canvas?.drawText(texts[0], textX, textRect.height() + barHeight + circleStrokeWidth + barTextSpace, textPaint)
                }

                5 -> {
                    textPaint.getTextBounds(texts[1], 0, texts[1].length, textRect)
                    canvas?.drawText(texts[1], textX, textRect.height() + barHeight + circleStrokeWidth + barTextSpace, textPaint)

                }

                10 -> {
                    textPaint.getTextBounds(texts[2], 0, texts[2].length, textRect)
                    canvas?.drawText(texts[2], textX, textRect.height() + barHeight + circleStrokeWidth + barTextSpace, textPaint)

                }

                15 -> {
                    textPaint.getTextBounds(texts[3], 0, texts[3].length, textRect)
                    canvas?.drawText(texts[3], textX, textRect.height() + barHeight + circleStrokeWidth + barTextSpace, textPaint)

                }

                20 -> {
                    textPaint.getTextBounds(texts[4], 0, texts[4].length, textRect)
                    canvas?.drawText(texts[4], textX, textRect.height() + barHeight + circleStrokeWidth + barTextSpace, textPaint)

                }
            }
        }
        // 画进度条
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#427DB2")

        // Uses the tick formula with progress / count, so progress 25 lands on the j = 5 tick; the
        // marker starts at y = 5, above the ticks that start at 60.
        val newPreLineX = progress / count.toFloat() * barWidth + barHeight / 2 + circleStrokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 10f
        canvas?.drawLine(
            newPreLineX, 5f, newPreLineX, circleStrokeWidth + barHeight, paint
        )
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val x = event?.x ?: 0f
        when (event?.action) {
            // Returning true claims the gesture so that the matching ACTION_UP reaches this view.
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_UP -> {
                progress = ((x - bgRectF.left) / barWidth * 100).toInt()

                val format = progress
                if (format == 0) {
                    textPaint.setColor(Color.parseColor("#427DB2"))
                } else if (format == 25) {
                    textPaint.setColor(Color.parseColor("#427DB2"))
                } else if (format == 50) {
                    textPaint.setColor(Color.parseColor("#427DB2"))
                } else if (format == 75) {
                    textPaint.setColor(Color.parseColor("#427DB2"))
                } else if (format == 100) {
                    textPaint.setColor(Color.parseColor("#427DB2"))
                }
                // Boundaries at 1/8, 3/8, 5/8 and 7/8 of the bar are the midpoints between labels,
                // so the touch snaps to the nearest quarter: with left 62 and width 800, x = 400
                // passes 362 but not 562, giving 50.
                if (x < bgRectF.left + barWidth / 8f) {
                    progress = 0
                } else if (x < bgRectF.left + barWidth / 8f * 3) {
                    progress = 25
                } else if (x < bgRectF.left + barWidth / 8f * 5) {
                    progress = 50
                } else if (x < bgRectF.left + barWidth / 8f * 7) {
                    progress = 75
                } else {
                    progress = 100
                }
                onProgressListener?.invoke(progress)

                invalidate()
                return true
            }
        }
        // Other actions, such as ACTION_MOVE, go to View's default handling and leave progress
        // unchanged.
        return super.onTouchEvent(event)
    }

}
