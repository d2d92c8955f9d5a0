/*
 * Shows a dialog whose non-cyclic wheel lists five fixed light-time choices and passes the caller
 * a coded string for the one picked. initView fills the label list behind the adapter, and the
 * positive button maps the selected index into timeValues.
 */
package com.torbenix.module_device.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class LightTimeDialog : BaseDialogFragment<Any>() {
    // values sent for each entry of the wheel, in the same order as times
    private val timeValues = arrayOf("00", "FF", "10", "30", "60")
    /**
     * These are the labels shown on the wheel. Entry i here must match timeValues[i], so both must
     * change together or the lookup returns the wrong code or runs past the array.
     */
    private val times = mutableListOf<String>()
    private var hourAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(times)
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((String) -> Unit)? = null
    fun setPositiveListener(listener: (String) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_light_time_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        times.run {
            add("常灭")
            add("常亮")
            add("10秒")
            add("30秒")
            add("60秒")
        }

        requireView().findViewById<WheelView>(R.id.wv_light_time).apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            isCenterLabel(true)
            adapter = hourAdapter
            setCyclic(false)
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Selecting the third label, 10秒, gives index 2 and passes "10".
            positiveListener?.invoke(timeValues[requireView().findViewById<WheelView>(R.id.wv_light_time).currentItem])
            dismiss()
        }
    }
}
