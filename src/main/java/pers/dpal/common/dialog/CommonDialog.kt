/*
 * Shows a two-button dialog whose title, content and button labels come from the constructor. The
 * texts are saved to and restored from the instance state, and each button dismisses the dialog
 * before calling its listener.
 */
package pers.dpal.common.dialog

import android.os.Bundle
import android.widget.TextView
import pers.dpal.common.R
import pers.dpal.common.util.DensityUtil

class CommonDialog(var title: String = "", var content: String = "", var negative: String = "", var positive: String = "") :
    BaseDialogFragment<Any>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment is built without constructor arguments, so the texts come back from
        // the array saved below, read in the order title, content, negative, positive.
        savedInstanceState?.getStringArray("common_dialog_texts")?.let {
            title = it[0]; content = it[1]; negative = it[2]; positive = it[3]
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("common_dialog_texts", arrayOf(title, content, negative, positive))
    }
    /**
     * JvmName frees the setter name for setPositiveListener, which accepts a non-null lambda.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: (() -> Unit)? = null
    fun setPositiveListener(listener: () -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_common_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title
        requireView().findViewById<TextView>(R.id.tv_dialog_content).text = content
        requireView().findViewById<TextView>(R.id.tv_negative).text = negative
        requireView().findViewById<TextView>(R.id.tv_positive).text = positive
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            // Dismisses before the listener runs, so the callback always acts after closing has
            // been requested.
            dismiss()
            negativeListener?.invoke()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            dismiss()
            positiveListener?.invoke()
        }
    }
}
