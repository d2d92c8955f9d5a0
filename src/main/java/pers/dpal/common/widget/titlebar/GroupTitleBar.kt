/*
 * Inflates a title-bar layout into this LinearLayout, reads the TitleBar styled attributes into
 * its public properties, and applies them to the child views once during construction. The init
 * block fixes the order: the layout must be inflated before setValue looks up children by id, and
 * initAttribute must fill the properties before setValue reads them. Assigning the properties
 * later does not update the views. Every click setter runs its block only when
 * IdsUtils.isFastClick() returns true.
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

/**
 * group 页面专用TitleBar
 */
class GroupTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {


    /**
     * initAttribute overwrites these defaults; getText yields null for an absent attribute, so the
     * three text properties can end up null.
     */
    var titleText: CharSequence? = ""
    var leftTitleText: CharSequence? = ""
    var leftTitleTextBlod: Boolean = false
    var leftTitleTextSize: Float = 34f
    var leftIcon = 0
    var rightText: CharSequence? = ""
    var rightIcon = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tab_group, this, true)
        initAttribute(attrs)
        setValue()
    }

    private fun initAttribute(attrs: AttributeSet?) {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        titleText = obtainStyledAttributes.getText(R.styleable.TitleBar_tbTitle)
        leftTitleText = obtainStyledAttributes.getText(R.styleable.TitleBar_tbLeftTitle)
        leftTitleTextBlod =
            obtainStyledAttributes.getBoolean(R.styleable.TitleBar_tbLeftTitleBlod, false)
        leftIcon = obtainStyledAttributes.getResourceId(R.styleable.TitleBar_tbLeftIcon, 0)
        // getDimension returns pixels after unit conversion, while the fallback 34f is used as a
        // raw pixel value.
        leftTitleTextSize =
            obtainStyledAttributes.getDimension(R.styleable.TitleBar_tbLeftTitleSize, 34f)
        rightText = obtainStyledAttributes.getText(R.styleable.TitleBar_tbRightText)
        rightIcon = obtainStyledAttributes.getResourceId(R.styleable.TitleBar_tbRightIcon, 0)

        // The TypedArray is recycled here, so every attribute read must come before this line.
        obtainStyledAttributes.recycle()
    }


    private fun setValue() {
        findViewById<TextView>(R.id.tv_title).text = titleText

        // If the attribute is unset (null), the left title keeps the visibility set in the layout;
        // any set value, even an empty one, makes it visible.
        if (leftTitleText != null) {
            findViewById<TextView>(R.id.tv_left_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_left_title).text = leftTitleText
            // Setting paint.textSize applies the pixel value straight to the paint instead of
            // going through TextView.setTextSize.
            findViewById<TextView>(R.id.tv_left_title).paint.textSize = leftTitleTextSize
            if (leftTitleTextBlod) {
                findViewById<TextView>(R.id.tv_left_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        // Resource id 0 means no icon was given, so the image keeps the visibility set in the
        // layout.
        if (leftIcon != 0) {
            findViewById<ImageView>(R.id.iv_left_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_left_title).setImageResource(leftIcon)
        }

        // By default the left area closes the hosting Activity
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            // When the context is not an Activity, the click does nothing; setOnLeftClickListener
            // replaces this listener entirely.
            when (context) {
                is Activity -> {
                    (context as Activity).finish()
                }
            }
        }

        if (rightIcon != 0) {
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).setImageResource(rightIcon)
        }
        // The right text is shown only when it is non-null and non-empty; for example, "" leaves
        // tv_right hidden.
        rightText?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_right).text = rightText
                findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
            }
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
     * This replaces any earlier listener on the view; the block runs only if
     * IdsUtils.isFastClick() returns true at click time.
     */
    fun setOnRightIconClickListener(block: () -> Unit) {
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                block()
            }
        }
    }

    fun setOnRightTextClickListener(block: () -> Unit){
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            if (IdsUtils.isFastClick()){
                block()
            }
        }
    }

    fun setOnLeftClickListener(block : () -> Unit){
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            if (IdsUtils.isFastClick()){
                block()
            }
        }
    }

    fun settitleOnClickListener(block : () ->Unit){
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            if (IdsUtils.isFastClick()){
                block()
            }
        }
    }

    fun setlxOnClickListener(block : () ->Unit){
        findViewById<LinearLayout>(R.id.ll_lx).setOnClickListener {
            if (IdsUtils.isFastClick()){
                block()
            }
        }
    }

    /**
     * Only the view is updated; titleText keeps its attribute value.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setRightText(title: String) {
        findViewById<TextView>(R.id.tv_right).text = title
    }

    fun setPattern(title: String) {
        findViewById<TextView>(R.id.pattern).text = title
    }
}
