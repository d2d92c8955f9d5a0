/*
 * Shows a titled dialog with an editable field prefilled from content, a clear icon and two
 * buttons with default labels. initView fills the views and bindListener wires the clicks. Each
 * button runs its optional callback and then dismisses; the positive one passes the field's text
 * as it stands at click time.
 */
package pers.dpal.common.dialog

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import pers.dpal.common.R
import pers.dpal.common.util.DensityUtil

class SimpleEditDialog(
    var title: String,
    var content: String,
    val negative: String = "取消",
    val positive: String = "确认"
) : BaseDialogFragment<Any>() {

    override fun getLayoutId(): Int = R.layout.layout_simple_edit_dialog

    /**
     * The JVM setter name is changed because the property's generated setter and
     * setNegativeListener below would both compile to setNegativeListener taking a Function0.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((String) -> Unit)? = null
    fun setPositiveListener(listener: (String) -> Unit) {
        positiveListener = listener
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title
        requireView().findViewById<EditText>(R.id.et_dialog_content).setText(content)
        requireView().findViewById<TextView>(R.id.tv_negative).text = negative
        requireView().findViewById<TextView>(R.id.tv_positive).text = positive
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // The text is read at click time, so typed edits and the clear icon are reflected. If
            // no listener is set, the dialog still dismisses.
            positiveListener?.invoke(requireView().findViewById<EditText>(R.id.et_dialog_content).text.toString())
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            requireView().findViewById<EditText>(R.id.et_dialog_content).setText("")
        }
    }

}
