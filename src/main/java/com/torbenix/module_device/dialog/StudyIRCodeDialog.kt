/*
 * Shows a prompt with cancel and study buttons. Each button calls its listener, if one is set, and
 * then dismisses the dialog.
 */
package com.torbenix.module_device.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.torbenix.module_device.R

import pers.dpal.common.dialog.BaseDialogFragment

class StudyIRCodeDialog(
) :
    BaseDialogFragment<Any>() {
    /**
     * JvmName renames the property setter so it does not clash on the JVM with
     * setNegativeListener, which has the same signature.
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
    override fun getLayoutId(): Int {
        return R.layout.layout_study_ir_code_dialog
    }

    override fun initView() {
        // Bottom gravity combined with match-parent width makes the dialog span the screen's full
        // width along its lower edge.
        setGravity(Gravity.BOTTOM);
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_study).setOnClickListener {
            positiveListener?.invoke()
            dismiss()
        }
    }
}
