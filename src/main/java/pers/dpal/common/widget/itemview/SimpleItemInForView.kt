/*
 * Same item row as the other item views, plus an end-type label; it inflates
 * layout_simple_item_infor and reads SimpleItemView styled attributes. The constructor inflates
 * first, then initAttribute assigns title, content and rightIcon, and setValue writes title,
 * content and the right icon into the child views. Title and icon setters update views
 * immediately, while content text changes only via setValue or setContent. setEndType maps a fixed
 * set of type strings to label text on tv_endType.
 */
package pers.dpal.common.widget.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.layout_simple_item_infor.view.*
import pers.dpal.common.R

class SimpleItemInForView : ConstraintLayout {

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
        LayoutInflater.from(context).inflate(R.layout.layout_simple_item_infor, this, true)
        initAttribute(attrs)
        setValue()
    }

    private fun initAttribute(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemView)
        title = typedArray.getText(R.styleable.SimpleItemView_itemTitle) ?: ""
        // A missing attribute makes getText return null, so content falls back to an empty string.
        content = typedArray.getText(R.styleable.SimpleItemView_itemContent) ?: ""
        rightIcon = typedArray.getResourceId(R.styleable.SimpleItemView_itemRightIcon, 0)
        typedArray.recycle()
    }

    private fun setValue() {
        tv_item_title.text = title
        tv_item_content.text = content
        // When rightIcon is 0, the setter call in initAttribute has already hidden the icon, so
        // nothing is done here.
        if (rightIcon > 0) {
            iv_item_right.visibility = View.VISIBLE
            iv_item_right.setImageResource(rightIcon)
        }
    }

    fun setContent(content: String){
        tv_item_content.text = content
    }

    // Shows a label for the known end types and hides the label for any other value
    fun setEndType(content: String){
        // Made visible first so a label hidden by an earlier unknown value reappears; e.g. "sync"
        // shows its label, then "other" sets it back to GONE.
        tv_endType.visibility = View.VISIBLE
        if (content == "switch"){
            tv_endType.text = "切换"
        }else if(content == "sync"){
            tv_endType.text = "同步"
        }else if(content == "customize"){
            tv_endType.text = "自定义"
        }else {
            tv_endType.visibility = View.GONE
        }

    }
}
