/*
 * Draws a white dashed ring around each highlighted view of the newbie guide: a 4 px stroke of 30
 * px dashes with 10 px gaps, centred on the highlight.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF

import com.app.hubert.guide.listener.OnHighlightDrewListener

/**
 * 新手引导，在高亮区域外绘制白色虚线圆
 */
internal object CameraVideoHighlightListener : OnHighlightDrewListener {
    override fun onHighlightDrew(canvas: Canvas, rectF: RectF) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        paint.pathEffect = DashPathEffect(floatArrayOf(30f, 10f), 0f)
        canvas.drawCircle(
            rectF.centerX(), rectF.centerY(),
            (rectF.width() / 2 + 15).toFloat(), paint
        )
    }

}
