/*
 * Edits a lower and an upper limit under a caller-given title, prefilling each field from bottom
 * and top. Both fields use LengthFilter, so each holds at most a number below 100 with no digits
 * after a decimal point. Confirming dismisses the dialog and passes both trimmed strings, lower
 * first, to the positive listener.
 */
package com.torbenix.module_device.dialog

import android.text.InputFilter
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.torbenix.module_device.R

import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class TempAndHumiDialog(val title: String, val bottom: String, val top: String) :
    BaseDialogFragment<Any>() {
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((String, String) -> Unit)? = null
    fun setPositiveListener(listener: (String, String) -> Unit) {
        positiveListener = listener
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_temp_humi_range_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(250f))
        requireView().findViewById<TextView>(R.id.tv_title).setText(title)
        // Empty values leave the field as the layout defines it and do not overwrite it with blank
        // text.
        if(!TextUtils.isEmpty(top)){
            requireView().findViewById<EditText>(R.id.et_upper_limit).setText(top)
        }
        if(!TextUtils.isEmpty(bottom)){
            requireView().findViewById<EditText>(R.id.et_lower_limit).setText(bottom)
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // The trim drops spaces and control characters at both ends. Either string may be
            // empty, because LengthFilter still lets a field be cleared.
            positiveListener?.invoke(requireView().findViewById<EditText>(R.id.et_lower_limit).text.toString().trim { it <= ' ' },requireView().findViewById<EditText>(R.id.et_upper_limit).text.toString().trim { it <= ' ' })
        }
        // setFilters replaces the field's whole filter array, so any filters set in the layout no
        // longer apply.
        requireView().findViewById<EditText>(R.id.et_lower_limit).setFilters(arrayOf<InputFilter>(LengthFilter))
        requireView().findViewById<EditText>(R.id.et_upper_limit).setFilters(arrayOf<InputFilter>(LengthFilter))
    }
}
