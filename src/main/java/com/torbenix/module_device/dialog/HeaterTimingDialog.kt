/*
 * Shows a dialog with two cyclic wheels, one for an hour from 0 to 23 and one for a minute from 0
 * to 59, preset from the constructor, and returns the picked pair. initView fills the two string
 * lists behind the adapters, styles each wheel with its unit label and then selects the starting
 * entries. bindListener wires three buttons, each of which runs its callback, if set, and closes
 * the dialog.
 */
package com.torbenix.module_device.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class HeaterTimingDialog(val hour:Int, val minute:Int) : BaseDialogFragment<Any>() {
    private val hours = mutableListOf<String>()
    private val minutes = mutableListOf<String>()
    private var hourAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(hours)
    private var minuteAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(minutes)
    /**
     * Setter renamed on the JVM to avoid clashing with the same-signature setPositiveListener;
     * likewise for the negative and cancel listeners.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Int, Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int, Int) -> Unit) {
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
        return R.layout.layout_heater_timing_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        // Both lists start at 0, so a wheel index is the value itself: index 7 on the hour wheel
        // is hour 7, and index 30 on the minute wheel is minute 30.
        for (i in 0..23) {
            hours.add(i.toString())
        }
        for (i in 0..59) {
            minutes.add(i.toString())
        }

        requireView().findViewById<WheelView>(R.id.wv_hour).apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            isCenterLabel(true)
            adapter = hourAdapter
            setCyclic(true)
            setLabel("时")
        }

        requireView().findViewById<WheelView>(R.id.wv_minute).apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            isCenterLabel(true)
            adapter = minuteAdapter
            setCyclic(true)
            setLabel("分")
        }

        requireView().findViewById<WheelView>(R.id.wv_minute).apply {
            currentItem = minute
        }

        requireView().findViewById<WheelView>(R.id.wv_hour).apply {
            currentItem = hour
        }
    }

    override fun bindListener() {
        // Has its own callback, separate from negativeListener, so the caller can tell this button
        // from the plain negative one.
        requireView().findViewById<TextView>(R.id.tv_cancel_timing).setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Reads both indices at click time, so whatever the user scrolled to is passed as
            // (hour, minute), for example (7, 30).
            positiveListener?.invoke(requireView().findViewById<WheelView>(R.id.wv_hour).currentItem , requireView().findViewById<WheelView>(R.id.wv_minute).currentItem)
            dismiss()
        }
    }
}
