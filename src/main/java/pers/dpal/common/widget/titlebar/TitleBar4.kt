/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout, then filling in its
 * title, left text, left and right icons and right text from XML attributes. The constructor runs
 * three steps in order: it inflates the layout, reads the attributes into the private fields, and
 * then copies those fields onto the views in setValue. The field setters change only the fields.
 * Later changes to what is shown therefore go through the methods that write to the views
 * directly. Callers can attach click callbacks to the right icon, the right text, the title and
 * one status row, and can choose which of three status rows is visible.
 */
package pers.dpal.common.widget.titlebar

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.layout_titlebar4.view.*
import pers.dpal.common.R

class TitleBar4 : LinearLayout {
    //标题内容
    private var titleText: CharSequence? = ""
    //左边标题内容
    private var leftTitleText: CharSequence? = ""
    //左边标题字体是否加粗
    private var leftTitleTextBlod: Boolean = false
    //左边标题大小
    private var leftTitleTextSize: Float = 34f
    //左图标id
    private var leftIcon: Int = 0
    //右边文字内容
    private var rightText: CharSequence? = ""
    //右图标id
    private var rightIcon: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar4, this, true)
        initAttribute(attrs)
        setValue()
    }

    fun getTitleText(): CharSequence? {
        return titleText
    }

    /**
     * Stores the field only; the views read these fields once, in setValue, so a call after
     * construction leaves the shown text unchanged.
     */
    fun setTitleText(titleText: CharSequence?) {
        this.titleText = titleText
    }

    fun getLeftTitleText(): CharSequence? {
        return leftTitleText
    }

    fun setLeftTitleText(leftTitleText: CharSequence?) {
        this.leftTitleText = leftTitleText
    }

    fun getLeftTitleTextBlod(): Boolean {
        return leftTitleTextBlod
    }

    fun setLeftTitleTextBlod(leftTitleTextBlod: Boolean) {
        this.leftTitleTextBlod = leftTitleTextBlod
    }

    fun getLeftTitleTextSize(): Float{
        return leftTitleTextSize
    }

    fun setLeftTitleTextSize(leftTitleTextSize: Float) {
        this.leftTitleTextSize = leftTitleTextSize
    }

    fun getLeftIcon(): Int {
        return leftIcon
    }

    fun setLeftIcon(leftIcon: Int) {
        this.leftIcon = leftIcon
    }

    fun getRightText(): CharSequence? {
        return rightText
    }

    fun setRightText(rightText: CharSequence?) {
        this.rightText = rightText
    }
    fun getRightIcon(): Int {
        return rightIcon
    }

    fun setRightIcon(rightIcon: Int) {
        this.rightIcon = rightIcon
    }


    private fun initAttribute(attrs: AttributeSet?) {
        // A missing attribute gives null for text, false for bold, 0 for an icon and 34f for the
        // size, and these values decide which optional views setValue shows.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        titleText = ta.getText(R.styleable.TitleBar_tbTitle)
        leftTitleText = ta.getText(R.styleable.TitleBar_tbLeftTitle)
        leftTitleTextBlod = ta.getBoolean(R.styleable.TitleBar_tbLeftTitleBlod,false)
        leftIcon = ta.getResourceId(R.styleable.TitleBar_tbLeftIcon, 0)
        leftTitleTextSize = ta.getDimension(R.styleable.TitleBar_tbLeftTitleSize, 34f)
        rightText = ta.getText(R.styleable.TitleBar_tbRightText)
        rightIcon =  ta.getResourceId(R.styleable.TitleBar_tbRightIcon, 0)
        // Returns the TypedArray for reuse, so it must not be read after this.
        ta.recycle()
    }
    private fun setValue() {
        tv_title.text = titleText
        // Only a missing tbLeftTitle, which gives null, keeps the left text hidden; an empty
        // string still makes the view visible.
        if (leftTitleText != null){
            tv_left_title.visibility = View.VISIBLE
            // The size is set on the paint in pixels, the unit getDimension returns:
            // tbLeftTitleSize="17dp" on a density-2 screen gives 34 px, while the unset default is
            // 34 px on every screen.
            tv_left_title.text = leftTitleText
            //获取paint
            val paint = tv_left_title.paint
            //设置大小
            paint.textSize = leftTitleTextSize
            // Bold can only be added here; a false flag keeps the typeface the layout set.
            if (leftTitleTextBlod){
                tv_left_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        if (leftIcon != 0){
            iv_left_title.visibility = View.VISIBLE
            iv_left_title.setImageResource(leftIcon)
        }
        // Tapping the left area finishes the host screen only when the view's context is itself an
        // Activity; with a wrapped context the tap does nothing.
        ll_left.setOnClickListener {
            if (context is Activity) {
                (context as Activity).finish()
            }
        }
        if (rightIcon != 0){
            iv_right.visibility = View.VISIBLE
            iv_right.setImageResource(rightIcon)
        }
        // Both null and empty right text leave tv_right hidden, unlike the left title.
        if (rightText != null && rightText!!.isNotEmpty()){
            tv_right.text = rightText
            tv_right.visibility = View.VISIBLE
        }
    }

    /**
     * These three overrides pass straight through to LinearLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    /**
     * Each of these methods replaces any earlier listener on its view.
     */
    public fun setOnRightIconClickListener(block: () -> Unit) {
        iv_right.setOnClickListener { block.invoke() }
    }

    public fun setOnRightTextClickListener(block: () -> Unit) {
        tv_right.setOnClickListener { block.invoke() }
    }
    fun  settitleOnClickListener(block: () -> Unit){
        tv_title.setOnClickListener { block.invoke() }
    }
    fun  setlxOnClickListener(block: () -> Unit){
        ll_lx.setOnClickListener { block.invoke() }
    }
    fun setTitle(title: String){
        tv_title.text = title
    }
    /**
     * A non-null String argument resolves to this overload rather than the CharSequence? one, so
     * it updates tv_right directly but neither stores the field nor makes tv_right visible.
     */
    fun setRightText(title: String){
        tv_right.text = title
    }
    fun setTextColor(colorID: Int){
        tv_title.setTextColor(colorID)
    }

    /**
     * Exactly one row ends up visible: "1" shows ll_lx, "2" shows ll_lw, and any other string
     * shows ll_zx.
     */
    fun setDeviceState(deviceState: String) {
        ll_zx.visibility = View.GONE
        ll_lx.visibility = View.GONE
        ll_lw.visibility = View.GONE
        if(deviceState == "1") {
            ll_lx.visibility = View.VISIBLE
        } else if(deviceState == "2") {
            ll_lw.visibility = View.VISIBLE
        } else {
            ll_zx.visibility = View.VISIBLE
        }
    }
    /**
     * Unlike setbacknewLeftIcon, this also makes the image visible, so it works even when no
     * tbLeftIcon was set in XML.
     */
    fun setnewLeftIcon(img: Int){
        iv_left_title.visibility = View.VISIBLE
        iv_left_title.setImageResource(img)
    }
    fun setbacknewLeftIcon(img: Int){
        iv_left_title.setBackgroundResource(img)
    }
    fun setWiFibacknewLeftIcon(img: Int){
        // Layout params are in pixels, so this size stays the same whatever the screen density.
        iv_left_title.layoutParams.width = 110
        iv_left_title.layoutParams.height = 110
        iv_left_title.setBackgroundResource(img)
    }
    fun setnewRightIcon(img: Int){
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(img)
    }

    /**
     * Sets only the background; iv_right stays hidden unless it was made visible earlier.
     */
    fun setbacknewRightIcon(img: Int){
        iv_right.setBackgroundResource(img)
    }
    fun setWiFibacknewRightIcon(img: Int){
        iv_right.layoutParams.width = 110
        iv_right.layoutParams.height = 110
        iv_right.setBackgroundResource(img)
    }
    /**
     * Hides all three status rows, a state setDeviceState never leaves behind.
     */
    fun setHide(){
        ll_zx.visibility = View.GONE
        ll_lx.visibility = View.GONE
        ll_lw.visibility = View.GONE
    }
}
