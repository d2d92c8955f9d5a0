/*
 * Item row that also lets callers load a content image by string and recolor the content text. The
 * constructor inflates layout_simple_item into itself, reads title, content and right icon from
 * SimpleItemView styled attributes, then setValue writes them to the child views. Title and icon
 * setters update their views at once, while content text changes only through setValue or
 * setContent.
 */
package pers.dpal.common.widget.itemview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.layout_simple_item.view.*
import pers.dpal.common.R
import pers.dpal.common.util.imageloader.ImageLoader

class SimpleItemView : ConstraintLayout {

    var title: CharSequence = ""
        set(value) {
            field = value
            tv_item_title.text = value
        }
    var content: CharSequence = ""

    var contentIcon: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                iv_item_content.visibility = View.VISIBLE
                iv_item_content.setImageResource(contentIcon)
            } else {
                iv_item_content.visibility = View.GONE
            }
        }

    var rightIcon: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                iv_item_right.visibility = View.VISIBLE
                iv_item_right.setImageResource(rightIcon)
            } else {
                iv_item_right.visibility = View.GONE
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Child views must exist before initAttribute runs, because the title and rightIcon
        // setters write to them.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_item, this, true)
        initAttribute(attrs)
        setValue()
    }

    private fun initAttribute(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemView)
        title = typedArray.getText(R.styleable.SimpleItemView_itemTitle) ?: ""
        content = typedArray.getText(R.styleable.SimpleItemView_itemContent) ?: ""
        rightIcon = typedArray.getResourceId(R.styleable.SimpleItemView_itemRightIcon, 0)
        typedArray.recycle()
    }

    private fun setValue() {
        tv_item_title.text = title
        tv_item_content.text = content
        if (rightIcon > 0) {
            iv_item_right.visibility = View.VISIBLE
            iv_item_right.setImageResource(rightIcon)
        }
    }

    // Loads the given image into the content icon view
    fun setRightIcon(contentIcon: String) {
        // Visibility is forced on here; the contentIcon field is not changed, so a later
        // contentIcon value of 0 hides this image again.
        iv_item_content.visibility = View.VISIBLE
        ImageLoader.loadImage(contentIcon, iv_item_content)
    }

    fun setTitle(title: String) {
        // Assigns through the property setter so tv_item_title updates too.
        this.title = title
    }

    fun setContent(content: String){
        tv_item_content.text = content
    }

    fun setRightColor(){
        // Sets a fixed color parsed from a hex string; no method here restores the layout's
        // original text color.
        tv_item_content.setTextColor(Color.parseColor("#999999"))
    }
}
