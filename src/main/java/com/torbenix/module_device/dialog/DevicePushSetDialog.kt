/*
 * Shows a titled dialog with a non-cyclic wheel listing the caller's option strings and reports
 * which one was chosen. initView sets the title, attaches an adapter over options and starts at
 * the first entry. Each button runs its callback, if set, then closes the dialog; the positive one
 * also passes the chosen text with its index.
 */
package com.torbenix.module_device.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class DevicePushSetDialog(val title:String, val options: List<String>) : BaseDialogFragment<Any>() {
    private var optionAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(options)
    /**
     * Renamed on the JVM so the property setter doesn't clash with setPositiveListener, which has
     * the same parameter type.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((String, Int) -> Unit)? = null
    fun setPositiveListener(listener: (String, Int) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_push_set_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title
        requireView().findViewById<WheelView>(R.id.wv_push_types).apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            adapter = optionAdapter
            setCyclic(false)
            currentItem = 0
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // The wheel index maps straight into options, so picking the third entry passes
            // options[2] and 2.
            positiveListener?.invoke(options[requireView().findViewById<WheelView>(R.id.wv_push_types).currentItem], requireView().findViewById<WheelView>(R.id.wv_push_types).currentItem)
            dismiss()
        }
    }
}
