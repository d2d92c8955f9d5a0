/*
 * Shows a single-button notice dialog with a title, read-only content and a positive label;
 * tapping the button closes it and then runs the optional callback.
 */
package pers.dpal.common.dialog

import android.widget.TextView

import pers.dpal.common.R
import pers.dpal.common.util.DensityUtil

class VerificationDialog(var title: String, var content: String, val positive: String) : BaseDialogFragment<Any>() {

    override fun getLayoutId(): Int = R.layout.layout_verification_dialog

    /**
     * Renamed so the generated setter does not collide with setPositiveListener, which has the
     * same JVM signature.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: (() -> Unit)? = null
    fun setPositiveListener(listener: () -> Unit) {
        positiveListener = listener
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title
        requireView().findViewById<TextView>(R.id.tv_dialog_content).text = content
        requireView().findViewById<TextView>(R.id.tv_positive).text = positive
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Here dismissal comes before the callback, the reverse of SimpleEditDialog.
            dismiss()
            positiveListener?.invoke()
        }
    }

}
