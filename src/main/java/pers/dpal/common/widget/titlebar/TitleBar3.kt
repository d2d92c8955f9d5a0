/*
 * Builds a title bar from the titlebar layout, with title, left label, left icon, right icon and
 * right text taken from XML attributes. The constructor inflates the children, reads the
 * attributes into public properties, then copies them into the views. Unlike TitleBar2, this bar
 * gives the left area no default click action. The left area and the right text run a callback
 * only after setOnLeftClickListener or setOnRightTextClickListener is called.
 */
package pers.dpal.common.widget.titlebar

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

class TitleBar3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These properties are written by initAttribute and applied once by setValue from init;
     * changing them later does not update the views.
     */
    var titleText: CharSequence? = ""
    var leftTitleText: CharSequence? = ""
    var leftTitleTextBlod: Boolean = false
    var leftTitleTextSize: Float = 34f
    var leftIcon = 0
    var rightText: CharSequence? = ""
    var rightIcon = 0

    init {
        // The children must be attached before setValue, because it looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this, true)
        initAttribute(attrs)
        setValue()
    }

    private fun initAttribute(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        titleText = typedArray.getText(R.styleable.TitleBar_tbTitle)
        leftTitleText = typedArray.getText(R.styleable.TitleBar_tbLeftTitle)
        leftTitleTextBlod = typedArray.getBoolean(R.styleable.TitleBar_tbLeftTitleBlod, false)
        leftIcon = typedArray.getResourceId(R.styleable.TitleBar_tbLeftIcon, 0)
        // The value is in pixels, and the 34f fallback is also pixels.
        leftTitleTextSize = typedArray.getDimension(R.styleable.TitleBar_tbLeftTitleSize, 34f)
        rightText = typedArray.getText(R.styleable.TitleBar_tbRightText)
        rightIcon = typedArray.getResourceId(R.styleable.TitleBar_tbRightIcon, 0)
        typedArray.recycle()
    }

    private fun setValue() {
        findViewById<TextView>(R.id.tv_title).text = titleText
        // A missing tbLeftTitle gives null and leaves the label at its layout visibility. A
        // present but empty one still makes it visible.
        if (leftTitleText != null) {
            findViewById<TextView>(R.id.tv_left_title).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_left_title).text = leftTitleText
            findViewById<TextView>(R.id.tv_left_title).paint.textSize = leftTitleTextSize
            if (leftTitleTextBlod)
                findViewById<TextView>(R.id.tv_left_title).setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                )
        }
        if (leftIcon != 0) {
            findViewById<ImageView>(R.id.iv_left_title).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_left_title).setImageResource(leftIcon)
        }
        // An id of 0 means the icon attribute was absent, so neither the icon nor its visibility
        // is changed.
        if (rightIcon != 0) {
            findViewById<ImageView>(R.id.iv_right).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_right).setImageResource(rightIcon)
        }
        // The right text is shown only when it is non-null and non-empty.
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
     * This setter calls block on every click; the other two setters pass it through
     * IdsUtils.isFastClick first.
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

    /**
     * ll_left has no listener until this is called, so clicks on the left area do nothing before
     * then.
     */
    fun setOnLeftClickListener(block: () -> Unit) {
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                block()
            }
        }
    }



    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Only the text is set; if setValue left tv_right unshown, it stays that way.
     */
    fun setRightText(title: String) {
        findViewById<TextView>(R.id.tv_right).text = title
    }


}
