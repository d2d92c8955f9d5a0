/*
 * Shows an item row whose title, content text and icons come from SimpleItemView styled attributes
 * or later calls. The constructor inflates the layout into itself, reads the attributes, then
 * writes the stored values into the child views. Title and icon setters update their views at
 * once, while content only reaches the screen through setValue or setContent.
 */
package pers.dpal.common.widget.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.layout_simple_item2.view.*
import pers.dpal.common.R

class SimpleItem2View : ConstraintLayout {

    var title: CharSequence = ""
        set(value) {
            field = value
            tv_item_title.text = value
        }
    var content: CharSequence = ""

    var contentIcon: Int = 0
        set(value) {
            field = value
            // Any positive resource id shows the icon; 0, the default when unset, hides it with
            // GONE.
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
        // Inflation must come first, since initAttribute assigns through setters that touch child
        // views.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_item2, this, true)
        initAttribute(attrs)
        setValue()
    }

    private fun initAttribute(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemView)
        title = typedArray.getText(R.styleable.SimpleItemView_itemTitle) ?: ""
        content = typedArray.getText(R.styleable.SimpleItemView_itemContent) ?: ""
        rightIcon = typedArray.getResourceId(R.styleable.SimpleItemView_itemRightIcon, 0)
        // Recycling hands the typed array back, so it must not be read after this.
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

    /**
     * Only changes the shown text; the content field keeps its old value.
     */
    fun setContent(content: String){
        tv_item_content.text = content
    }
}
