/*
 * Dialog that shows a title and a non-cyclic wheel of the given options, starting at the first
 * one. On confirm, positiveListener receives both the selected option's text and its index. The
 * negative button calls negativeListener instead, and either button dismisses the dialog after its
 * listener runs.
 */
package com.torbenix.module_scene.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_scene.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class SelectOptionsDialog (
    val title: String,
    val options: List<String>
) : BaseDialogFragment<Any>() {

    /**
     * Wraps the constructor's options list, the same list the confirm handler looks up by index.
     */
    private var optionAdapter = ArrayWheelAdapter(options)

    @set:JvmName("assignPositiveListener")
    var positiveListener : ((String, Int) -> Unit)? = null
    fun setPositiveListener(listener: (String, Int) -> Unit) {
        positiveListener = listener
    }

    @set:JvmName("assignNegativeListener")
    var negativeListener : (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId() = R.layout.layout_select_options

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        view!!.findViewById<TextView>(R.id.tv_dialog_title).text = title

        view!!.findViewById<WheelView>(R.id.wv_options).apply {
            //设置是否循环滚动
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            adapter = optionAdapter
            setCyclic(false)
            // initView places the selection at index 0, whatever was chosen earlier.
            currentItem = 0
        }

    }

    override fun bindListener() {
        view!!.findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Reads the wheel position twice within the same click, once to look up the text and
            // once to pass as the index, so both refer to the same item.
            positiveListener?.invoke(options[view!!.findViewById<WheelView>(R.id.wv_options).currentItem], view!!.findViewById<WheelView>(R.id.wv_options).currentItem)
            dismiss()
        }
    }
}
