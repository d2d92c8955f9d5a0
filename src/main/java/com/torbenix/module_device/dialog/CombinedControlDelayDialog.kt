/*
 * Shows a dialog with one cyclic wheel for picking a whole number of seconds from 1 to 255, preset
 * from the constructor value. It reports the choice through caller-set callbacks. The wheel works
 * in zero-based indices while the values start at 1, so the value is shifted down when preset and
 * shifted back up when read.
 */
package com.torbenix.module_device.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class CombinedControlDelayDialog(val second:Int) : BaseDialogFragment<Any>() {
    private val seconds = mutableListOf<String>()
    private var secondAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(seconds)
    /**
     * JvmName renames the property setter so it doesn't clash on the JVM with setPositiveListener
     * below, which takes the same function type; the same holds for the other two listeners.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignCancelListener")
    var cancelListener: (() -> Unit)? = null
    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_combined_control_delay_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        // Fills the list the adapter was built over, so index i-1 holds the text of i, giving 255
        // entries at indices 0 to 254.
        for (i in 1..255) {
            seconds.add(i.toString())
        }

        requireView().findViewById<WheelView>(R.id.wv_second).apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            isCenterLabel(true)
            adapter = secondAdapter
            setCyclic(true)
        }

        requireView().findViewById<WheelView>(R.id.wv_second).apply {
            // A value of 10 selects index 9, shown as 10; zero or a negative value is clamped to
            // index 0, shown as 1.
            currentItem = (second - 1).coerceAtLeast(0)
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_cancel_delay).setOnClickListener {
            // Unlike the other two buttons, this one runs its callback and leaves the dialog open.
            cancelListener?.invoke()
        }
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // wheel entries start at 1, so the index is shifted by one
            positiveListener?.invoke(requireView().findViewById<WheelView>(R.id.wv_second).currentItem+1)
            dismiss()
        }
    }
}
