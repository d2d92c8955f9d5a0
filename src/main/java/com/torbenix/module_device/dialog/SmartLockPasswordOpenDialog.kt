/*
 * Asks for the password that opens a smart lock. The confirm button passes the typed text to the
 * positive listener and dismisses the dialog, but only after two checks. Cancel calls the negative
 * listener, if one is set, and then dismisses.
 */
package com.torbenix.module_device.dialog

import android.widget.EditText
import android.widget.TextView

import com.torbenix.module_device.R

import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

class SmartLockPasswordOpenDialog() : BaseDialogFragment<Any>() {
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
    override fun getLayoutId(): Int {
        return R.layout.layout_smart_lock_password_open_dialog
    }


    override fun initView() {
        // Fixes the dialog width at 225dp.
        setDialogWidth(DensityUtil.dp2px(225f))
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Empty input is checked first so that it gets its own message before the length
            // check.
            if (requireView().findViewById<EditText>(R.id.et_lock_psd).text.isEmpty()) {
                ToastUtils.showToast("请输入开锁密码")
                return@setOnClickListener
            }
            // Only a minimum is enforced: "12345" is rejected with a toast, while "123456" and
            // "1234567" are both passed on.
            if (requireView().findViewById<EditText>(R.id.et_lock_psd).text.toString().length < 6) {
                ToastUtils.showToast("请输入6位开锁密码")
                return@setOnClickListener
            }
            positiveListener?.invoke(requireView().findViewById<EditText>(R.id.et_lock_psd).text.toString())
            dismiss()
        }
    }
}
