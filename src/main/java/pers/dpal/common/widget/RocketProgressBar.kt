/*
 * Draws a progress bar with an outlined rounded track, a filled rounded bar and a bitmap at the
 * fill's right end, plus an "N%" label inside the fill when it fits. The fill length is progress
 * divided by count, times the track's inner width. Setting progress redraws the view. All geometry
 * is worked out again in each onDraw from the view size, a few dp constants and the bitmap width.
 */
package pers.dpal.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import pers.dpal.common.R
import pers.dpal.common.util.DensityUtil

/**
 * Progress bar with a rocket icon riding on the end of the filled part.
 */
class RocketProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * There is no clamping, so the fill length follows progress/count exactly as given.
     */
    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    val paint: Paint = Paint()
    val textPaint: Paint = Paint()
    val textRect = Rect()
    val rectF = RectF()
    /**
     * This is the progress value that means a full bar: progress 50 with count 100 fills half the
     * inner width.
     */
    var count = 100
    /**
     * The bitmap is decoded once at construction. Half its width is reserved at each horizontal
     * end, so the icon can sit over the fill's end without running past the view.
     */
    val rocket: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_rocket)

    init {
        paint.isAntiAlias = true
        textPaint.isAntiAlias = true
        textPaint.textSize = DensityUtil.dp2pxF(9.0f)
        textPaint.color = Color.WHITE
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val space = DensityUtil.dp2pxF(3.0f)
        // This is the horizontal inset at both ends, set by the rocket's width so the icon fits at
        // 0% and 100%.
        val rocketSpace = rocket.width / 2f
        val strokeWidth = DensityUtil.dp2pxF(1.0f)
        val corner = DensityUtil.dp2pxF(7.5f)

        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, R.color.green5)
        paint.strokeWidth = strokeWidth
        rectF.left = rocketSpace + strokeWidth
        rectF.right = width - rocketSpace - strokeWidth
        rectF.top = space + strokeWidth
        rectF.bottom = height - space - strokeWidth

        canvas?.drawRoundRect(rectF, corner, corner, paint)

        val rectStartX = rocketSpace + 2 * strokeWidth
        // Example with strokeWidth 3px and a 60px-wide rocket on a 400px view: rectStartX = 36 and
        // the inner width is 400 - 12 - 60 = 328. Progress 50 of 100 gives rectEndX = 36 + 164 =
        // 200. Progress equal to count gives 364, the track's inner right edge.
        val rectEndX = rectStartX + progress / count.toFloat() * (width - 4 * strokeWidth - 2 * rocketSpace)
        paint.color = ContextCompat.getColor(context, R.color.app_color)
        paint.style = Paint.Style.FILL
        rectF.left = rectStartX
        rectF.right = rectEndX
        rectF.top = space + 2 * strokeWidth
        rectF.bottom = height - 2 * strokeWidth - space

        canvas?.drawRoundRect(rectF, DensityUtil.dp2pxF(7.5f), DensityUtil.dp2pxF(7.5f), paint)
        // Shifting left by half the icon width centres it on rectEndX - 2 * strokeWidth. The top
        // is 0, so the icon spans from the top of the view and overlaps the vertical inset.
        canvas?.drawBitmap(rocket, rectEndX - rocketSpace - 2 * strokeWidth, 0f, paint)

        val strProgress = "$progress%"
        textPaint.getTextBounds(strProgress, 0, strProgress.length, textRect)
        // The label is right-aligned inside the fill, backed off by the corner radius and 5 more
        // pixels so it clears the rounded end and the icon.
        val textEndX = rectEndX - textRect.width() - corner - 5
        // The label is skipped while the fill is too short to hold it, so low progress shows no
        // text.
        if (textEndX > rectStartX) {
            // This centres the font's ascent-to-descent height in the space between the vertical
            // insets and strokes. It then moves down by that height, plus the descent and a 6px
            // offset, to get the baseline.
            val textY = (height - 2 * space - 2 * strokeWidth - (-textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent)) / 2 +
                textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent + 6

            canvas?.drawText(strProgress, textEndX, textY, textPaint)
        }

    }
}
