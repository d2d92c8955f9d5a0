/*
 * Builds a title bar from the titlebar2 layout and fills its title, left label, left icon, right
 * icon and right text from XML attributes. The constructor runs three steps in a fixed order:
 * inflate the children, read the attributes into the public properties, then copy those properties
 * into the child views. After construction, callers change the bar only through the setter and
 * listener methods, which look up child views by id each time. The left area finishes the hosting
 * Activity by default until setOnLeftClickListener replaces that listener. setDeviceState keeps
 * exactly one of three status groups visible.
 */
package pers.dpal.common.widget.titlebar

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pers.dpal.common.R
import pers.dpal.common.util.IdsUtils

class TitleBar2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These properties are filled by initAttribute and copied to the views only by setValue, which
     * runs once from init, so assigning them afterwards does not change what is shown.
     */
    var titleText: CharSequence? = ""
    var leftTitleText: CharSequence? = ""
    var leftTitleTextBlod: Boolean = false
    var leftTitleTextSize: Float = 34f
    var leftIcon = 0
    var rightText: CharSequence? = ""
    var rightIcon = 0

    init {
        // Inflation has to come first, because setValue finds its targets with findViewById on the
        // children attached here.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar2, this, true)
        initAttribute(attrs)
        setValue()
    }

    private fun initAttribute(attrs: AttributeSet?) {
        // With a null AttributeSet every read below falls back to its default, or to null for the
        // text attributes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        titleText = typedArray.getText(R.styleable.TitleBar_tbTitle)
        leftTitleText = typedArray.getText(R.styleable.TitleBar_tbLeftTitle)
        leftTitleTextBlod = typedArray.getBoolean(R.styleable.TitleBar_tbLeftTitleBlod, false)
        leftIcon = typedArray.getResourceId(R.styleable.TitleBar_tbLeftIcon, 0)
        // getDimension returns pixels, so the 34f fallback is also taken as 34 px.
        leftTitleTextSize = typedArray.getDimension(R.styleable.TitleBar_tbLeftTitleSize, 34f)
        rightText = typedArray.getText(R.styleable.TitleBar_tbRightText)
        rightIcon = typedArray.getResourceId(R.styleable.TitleBar_tbRightIcon, 0)
        typedArray.recycle()
    }

    private fun setValue() {
        findViewById<TextView>(R.id.tv_title).text = titleText
        // getText returns null when tbLeftTitle is absent, so the left label is shown only when
        // the attribute is set, even if its value is empty.
        if (leftTitleText != null) {
            findViewById<TextView>(R.id.tv_left_title).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_left_title).text = leftTitleText
            // The size goes onto the TextView's Paint in pixels rather than through setTextSize.
            findViewById<TextView>(R.id.tv_left_title).paint.textSize = leftTitleTextSize
            if (leftTitleTextBlod)
                findViewById<TextView>(R.id.tv_left_title).setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                )
        }
        // A resource id of 0 means the attribute was not set, so the icon keeps its layout
        // visibility.
        if (leftIcon != 0) {
            findViewById<ImageView>(R.id.iv_left_title).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_left_title).setImageResource(leftIcon)
        }
        // This is the default left action. Unlike the public listeners, it has no
        // IdsUtils.isFastClick check, and it does nothing when the view was created with a
        // non-Activity context.
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            if (context is Activity) {
                (context as Activity).finish()
            }
        }
        if (rightIcon != 0) {
            findViewById<ImageView>(R.id.iv_right).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_right).setImageResource(rightIcon)
        }
        // A null rightText and an empty one both skip this branch, so the right text view keeps
        // its layout visibility.
        if (rightText?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.tv_right).text = rightText
            findViewById<TextView>(R.id.tv_right).visibility = VISIBLE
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
     * Unlike the other listener setters, this one calls block on every click without the
     * IdsUtils.isFastClick check.
     */
    fun setOnRightIconClickListener(block: () -> Unit) {
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            block()
        }
    }

    fun setOnRightTextClickListener(block: () -> Unit) {
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                block()
            }
        }
    }

    fun setOnLeftClickListener(block: () -> Unit) {
        // A view holds one click listener, so this replaces the default finish-the-Activity action
        // set in setValue.
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                block()
            }
        }
    }

    fun settitleOnClickListener(block: () -> Unit){
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                block()
            }
        }
    }
    fun setlxOnClickListener(block: () -> Unit){
        findViewById<LinearLayout>(R.id.ll_lx).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                block()
            }
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Only the text changes here; tv_right is made visible only in setValue.
     */
    fun setRightText(title: String) {
        findViewById<TextView>(R.id.tv_right).text = title
    }

    fun setPattern(title: String) {
        findViewById<TextView>(R.id.pattern).visibility = VISIBLE
        findViewById<TextView>(R.id.pattern).text = title
    }

    fun setPatterngone() {
        findViewById<TextView>(R.id.pattern).visibility = GONE
    }
    /**
     * All three groups are hidden first so that only one stays visible. For example, "2" shows
     * ll_lw; "1" shows ll_lx; any other value, including "", shows ll_zx.
     */
    fun setDeviceState(deviceState: String){
        findViewById<LinearLayout>(R.id.ll_zx).visibility = GONE
        findViewById<LinearLayout>(R.id.ll_lx).visibility = GONE
        findViewById<LinearLayout>(R.id.ll_lw).visibility = GONE
        if (deviceState == "1"){
            findViewById<LinearLayout>(R.id.ll_lx).visibility = VISIBLE
        }else if(deviceState == "2"){
            findViewById<LinearLayout>(R.id.ll_lw).visibility = VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_zx).visibility = VISIBLE
        }
    }

}
