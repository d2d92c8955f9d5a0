/*
 * Custom view that draws a filled circle of fixed 73.5 dp radius at the centre of its bounds. A
 * colour temperature sets the circle's fill and glow colour, and a brightness percentage sets the
 * view's alpha. One Paint is shared by onDraw and setProgressTemper: the setter gives it a new
 * colour and a matching shadow layer, then requests a redraw. The view uses a software layer so
 * the shadow is drawn.
 */
package com.torbenix.module_scene.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import pers.dpal.common.util.DensityUtil

class SmartLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /**
     * 灯泡
     */
    private var mPaintLight: Paint? = null


    private var mSmartLightViewOnClickListener: SmartLightViewOnClickListener? = null

    /**
     * Brightness in percent; setProgressLumin1 turns it into view alpha, so 40 gives 0.4.
     */
    var progressLumin: Int = 0

    init {
        initPaint()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The paint is only created when missing, so a color or shadow set by
        // setProgressTemper is kept across layout passes.
        if (mPaintLight == null) initPaint()
    }

    /**
     * Starts with an opaque white, anti-aliased paint on a software layer; this runs from init,
     * and from onLayout only while the paint is null.
     */
    private fun initPaint() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mPaintLight = Paint()
        mPaintLight?.color = Color.parseColor("#ffffff")
        mPaintLight?.isAntiAlias = true
        mPaintLight?.style = Paint.Style.FILL_AND_STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Resets the shared paint to FILL before every draw, replacing the FILL_AND_STROKE style
        // set in initPaint.
        mPaintLight?.style = Paint.Style.FILL
        val radius = DensityUtil.dp2px(73.5f)
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            radius.toFloat(),
            mPaintLight!!
        )
    }




    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    private fun dp2px(dp: Int): Int {
        return (context.resources.displayMetrics.density * dp + 0.5f).toInt()
    }


    //光的状态监听
    interface SmartLightViewOnClickListener {
        //状态 true开启  false关闭
        fun lightStatusCallBack(isOpen: Boolean)
    }

    fun setSmartLightViewOnClickListener(smartLightViewOnClickListener: SmartLightViewOnClickListener?) {
        mSmartLightViewOnClickListener = smartLightViewOnClickListener
    }


    fun getProgressLumin1(): Int {
        return progressLumin
    }

    @Synchronized
    fun setProgressLumin1(progressLumin: Int) {
        this.progressLumin = progressLumin
        //显示透明度
        alpha = progressLumin / 100f
    }

    /**
     * 色温
     */
    @Synchronized
    fun setProgressTemper(tempProgressTemper: Int) {
        // Progress maps to kelvin in a straight line: 2700 K plus 30 K per step, so 50 gives 4200
        // K. The channels are then truncated to Int for the paint.
        val triple = convertKelvinToRgb((2700 + tempProgressTemper * 30))
        mPaintLight?.setARGB(255, triple.first.toInt(), triple.second.toInt(), triple.third.toInt())
        val shadowY = DensityUtil.dp2px(0f)
        val radius = DensityUtil.dp2px(20f)
        // The shadow has a 20 dp blur, zero offset and the same colour as the fill, so it draws as
        // a glow around the circle.
        mPaintLight?.setShadowLayer(radius.toFloat(), shadowY.toFloat(), shadowY.toFloat(), Color.argb(255, triple.first.toInt(), triple.second.toInt(), triple.third.toInt()))
        //如果不把它设置成软件渲染，那么阴影显示不出来
        setLayerType(LAYER_TYPE_SOFTWARE, mPaintLight)
        // postInvalidate queues a redraw through the view's message queue; invalidate asks for one
        // directly.
        postInvalidate()
        invalidate()
    }
}
