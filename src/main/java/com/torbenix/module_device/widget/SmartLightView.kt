/*
 * Draws a light beam: a trapezoid that is 100 px wide at the top centre and spans the width less
 * 10 px on each side at the bottom. It is filled with a vertical gradient that fades from an
 * opaque colour to transparent. Brightness is set through progressLumin1, which drives the view's
 * alpha. Colour temperature is set through setProgressTemper1, which turns a progress value into a
 * Kelvin figure and rebuilds the gradient in that colour.
 */
package com.torbenix.module_device.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class SmartLightView : View {
    private val isAdjust = true
    private var mSmartLightViewOnClickListener: SmartLightViewOnClickListener? = null
    var linearGradient: LinearGradient? = null
    private var mPaintLight: Paint? = null
    var progressTemper = 0
    var progressLumin = 0
    private var lastTemper: Int? = null

    constructor(context: Context?) : super(context) {
        initPaint()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        initPaint()
    }

    /**
     * Paint is rebuilt on every layout so the gradient uses the measured width. A temperature set
     * by setProgressTemper1 is then applied again.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initPaint()
        lastTemper?.let { setProgressTemper1(it) }
    }

    /**
     * In the constructors measuredWidth is still 0, so the gradient has no length until onLayout
     * calls this again. The default colour is white fading to transparent white, and drawing is
     * forced onto a software layer.
     */
    private fun initPaint() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        //设置渐变效果
        mPaintLight = Paint()
        // The gradient runs straight down from y 0 to a y equal to the measured width.
        mPaintLight!!.shader = LinearGradient(
            0f,
            0f,
            0f,
            measuredWidth.toFloat(), intArrayOf(Color.WHITE, Color.argb(0x00, 0xff, 0xff, 0xff)),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        mPaintLight!!.isAntiAlias = true
        mPaintLight!!.style = Paint.Style.FILL_AND_STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All coordinates are in pixels; the ±50 offsets make the top edge 100 px wide around the
        // centre.
        val path = Path()
        path.moveTo(10f, height.toFloat()) //梯形的第一个点
        path.lineTo(measuredWidth.toFloat()-10,measuredHeight.toFloat()) //梯形的第二个点
        path.lineTo(measuredWidth/2 + 50f,0f) //梯形的第三个点
        path.lineTo(measuredWidth/2 - 50f,0f) //梯形的第四个点
        path.close()
        canvas.drawPath(path, mPaintLight!!)
    }

    interface SmartLightViewOnClickListener {
        fun lightStatusCallBack(isOpen: Boolean)
    }

    fun setSmartLightViewOnClickListener(mSmartLightViewOnClickListener: SmartLightViewOnClickListener?) {
        this.mSmartLightViewOnClickListener = mSmartLightViewOnClickListener
    }

   @set:Synchronized
   var progressLumin1: Int
        get() {
           return progressLumin
        }
        set(progressLumin) {
            this.progressLumin = progressLumin
            // Example: 50 gives alpha 0.5, 0 makes the view fully transparent and 100 makes it
            // fully opaque.
            alpha = progressLumin / 100f
        }

    @Synchronized
    fun setProgressTemper1(tempProgressTemper: Int) {
        lastTemper = tempProgressTemper
        // Example: progress 0 gives 2700 K and progress 100 gives 5700 K. lastTemper is stored
        // first, because initPaint on layout resets the paint to white.
        val kelvin = tempProgressTemper * 30 + 2700
        val rgb = convertKelvinToRgb(kelvin)
        mPaintLight!!.shader = LinearGradient(
            0f,
            0f,
            0f,
            measuredWidth.toFloat(), intArrayOf(
                Color.argb(0xff, rgb.first.toInt(), rgb.second.toInt(), rgb.third.toInt()),
                Color.argb(0x00, rgb.first.toInt(), rgb.second.toInt(), rgb.third.toInt())
            ), floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        invalidate()
    }


}
