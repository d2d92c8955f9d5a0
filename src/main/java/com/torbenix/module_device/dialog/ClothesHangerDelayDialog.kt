package com.torbenix.module_device.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

/**
 * Dialog 225dp wide with a cyclic wheel of seconds from 0 to 59, preset to second. The positive
 * button passes the selected value to positiveListener and dismisses. The negative button calls
 * its listener and dismisses. The cancel-delay button calls cancelListener but leaves the dialog
 * open.
 */
class ClothesHangerDelayDialog(val minute: Int, val second: Int) : BaseDialogFragment<Any>() {

    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignCancelListener")
    var cancelListener: (() -> Unit)? = null
    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun getLayoutId(): Int = R.layout.layout_clothes_hanger_delay_dialog

    /**
     * The adapter below wraps this same list while it is still empty, so the values initView adds
     * later show up in the wheel.
     */
    private val seconds = arrayListOf<String>()

    private var secondAdapter = ArrayWheelAdapter(seconds)

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        // Item i holds the text of i, so the wheel's currentItem equals the seconds value: second
        // = 45 selects "45".
        for (i in 0..59) {
            seconds.add(i.toString())
        }

        requireView().findViewById<WheelView>(R.id.wv_second).apply {
            this.setLineSpacingMultiplier(2.5f)
            this.setTextSize(15f)
            this.isCenterLabel(true)
            this.adapter = secondAdapter
            this.setCyclic(true)
        }.run {
            requireView().findViewById<WheelView>(R.id.wv_second).currentItem = second
        }
    }

    override fun bindListener() {
        // Does not dismiss, so the dialog stays open unless the listener closes it.
        requireView().findViewById<TextView>(R.id.tv_cancel_delay).setOnClickListener { cancelListener?.invoke() }
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Passes the wheel index, which is the seconds value because item i is the text of i.
            positiveListener?.invoke(requireView().findViewById<WheelView>(R.id.wv_second).currentItem)
            dismiss()
        }
    }
}
