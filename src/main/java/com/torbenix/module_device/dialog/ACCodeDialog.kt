/*
 * Full-width dialog anchored to the bottom of the screen with no and yes buttons. Each button
 * first calls its optional listener, then dismisses the dialog.
 */
package com.torbenix.module_device.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment

class ACCodeDialog : BaseDialogFragment<Any>() {

    /**
     * JvmName renames the generated property setter, which would otherwise have the same JVM
     * signature as setNegativeListener below.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: (() -> Unit)? = null
    fun setPositiveListener(listener: () -> Unit) {
        positiveListener = listener
    }

    override fun getLayoutId(): Int = R.layout.layout_ac_code_dialog

    override fun initView() {
        setGravity(Gravity.BOTTOM)
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_no).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_yes).setOnClickListener {
            positiveListener?.invoke()
            dismiss()
        }
    }
}
