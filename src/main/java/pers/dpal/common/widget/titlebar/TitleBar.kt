/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout, reading the TitleBar XML
 * attributes into public fields, and then copying those fields into the child views once, during
 * construction. By default, tapping the left area finishes the hosting Activity. Callers can
 * replace that handler and attach handlers to the right icon and right text. After construction,
 * the setters write straight to the child views; the public fields are read only in init, so
 * assigning them later changes nothing on screen.
 */
package pers.dpal.common.widget.titlebar

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pers.dpal.common.R
import pers.dpal.common.util.IdsUtils

class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var titleText: CharSequence? = ""
    var leftTitleText: CharSequence? = ""
    var leftTitleTextBlod: Boolean = false
    var leftTitleTextSize: Float = 34F
    var leftIcon: Int = 0
    var rightText: CharSequence? = ""
    var rightIcon: Int = 0

    /**
     * The order matters: the layout must be inflated before setValue looks up child views, and
     * initAttribute must fill the fields before setValue reads them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this, true)
        initAttribute(attrs)
        setValue()
    }

    /**
     * 获取自定义属性值
     */
    private fun initAttribute(attrs: AttributeSet?) {
        // getText returns null for an attribute that is absent from the XML, so titleText,
        // leftTitleText and rightText can end up null even though their declared defaults are
        // empty strings.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        titleText = typedArray.getText(R.styleable.TitleBar_tbTitle)
        leftTitleText = typedArray.getText(R.styleable.TitleBar_tbLeftTitle)
        leftTitleTextBlod = typedArray.getBoolean(R.styleable.TitleBar_tbLeftTitleBlod, false)
        leftIcon = typedArray.getResourceId(R.styleable.TitleBar_tbLeftIcon, 0)
        // getDimension returns pixels, so a value like 17sp is already scaled by the density; the
        // 34f fallback is used as raw pixels.
        leftTitleTextSize = typedArray.getDimension(R.styleable.TitleBar_tbLeftTitleSize, 34f)
        rightText = typedArray.getText(R.styleable.TitleBar_tbRightText)
        rightIcon = typedArray.getResourceId(R.styleable.TitleBar_tbRightIcon, 0)
        typedArray.recycle()
    }

    /**
     * 给自定义属性赋值
     */
    private fun setValue() {
        //设置主标题
        findViewById<TextView>(R.id.tv_title).text = titleText
        //设置左侧标题
        if (leftTitleText != null) {
            // The check is only for null, so an empty left title from XML still makes the view
            // visible.
            findViewById<TextView>(R.id.tv_left_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_left_title).text = leftTitleText
            // Setting the size on the Paint bypasses TextView's unit handling; the value is
            // applied as pixels.
            findViewById<TextView>(R.id.tv_left_title).paint.textSize = leftTitleTextSize
            if (leftTitleTextBlod) findViewById<TextView>(R.id.tv_left_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // 设置左侧图片
        if (leftIcon != 0) {
            findViewById<ImageView>(R.id.iv_left_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_left_title).setImageResource(leftIcon)
        }
        //左侧按钮点击事件，默认为结束当前activity
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            // This only works when the view was inflated with the Activity itself as its context;
            // with a wrapping context, the default tap does nothing.
            if (context is Activity){
                val activity = context as Activity
                activity.finish()
            }
        }

        //右侧图片
        if (rightIcon != 0) {
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).setImageResource(rightIcon)
        }

        //右侧文字
        if (!rightText.isNullOrEmpty()) {
            // Unlike the left title, the right text stays hidden when it is empty, not only when
            // it is null.
            findViewById<TextView>(R.id.tv_right).text = rightText
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * 设置右侧按钮点击事件
     */
    fun setOnRightIconClickListener(block: () -> Unit) {
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            block()
        }
    }

    /**
     * 设置右侧文字点击事件
     */
    fun setOnRightTextClickListener(block: () -> Unit) {
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            block()
        }
    }

    /**
     * 设置左侧按钮点击事件
     */
    fun setOnLeftClickListener(block: () -> Unit) {
        // This replaces the default finish listener set in setValue, and block runs only when
        // IdsUtils.isFastClick() returns true.
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            if (IdsUtils.isFastClick()) block()
        }
    }

    /**
     * The getter reads the TextView rather than titleText, and the setter goes through toString,
     * so any styled spans are dropped.
     */
    var title: CharSequence
        get() = findViewById<TextView>(R.id.tv_title).text
        set(value) = setTitle(value.toString())

    /**
     * 设置主标题
     * @param title title
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * 设置右侧文字
     * @param title title
     */
    fun setRightText(title: String) {
        // The view's visibility is left unchanged, so the new text appears only if tv_right was
        // already visible.
        findViewById<TextView>(R.id.tv_right).text = title
    }

    /**
     * 设置主标题文字颜色
     * @param color color
     */
    fun setTextColor(color: Int) {
        findViewById<TextView>(R.id.tv_title).setTextColor(color)
    }

    fun setnewLeftIcon(img:Int){
        // The icon is made visible first, so the new image appears even when no icon was given in
        // XML.
        findViewById<ImageView>(R.id.iv_left_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_title).setImageResource(img)
    }

    fun setnewRightIcon(img:Int){
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(img)
    }
}
