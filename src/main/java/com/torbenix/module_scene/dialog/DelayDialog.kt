/*
 * Dialog for picking a delay as minutes and seconds on two non-cyclic wheels. Minutes run from 0
 * to 4. The seconds list is rebuilt by Refresh whenever the minute wheel changes: minute 4 offers
 * 0–15, and every other minute offers 0–59. Confirm passes both wheel positions to
 * positiveListener, while the cancel-delay and negative buttons each call their own listener; all
 * three then dismiss the dialog.
 */
package com.torbenix.module_scene.dialog

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_scene.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class DelayDialog(
    val minute: Int,
    val second: Int
) : BaseDialogFragment<Any>() {

    private val minutes = ArrayList<String>()

    private val seconds = ArrayList<String>()

    private var minuteAdapter = ArrayWheelAdapter(minutes)

    /**
     * Built over the seconds list, which Refresh clears and refills in place.
     */
    private var secondAdapter = ArrayWheelAdapter(seconds)

    @set:JvmName("assignPositiveListener")
    var positiveListener : ((Int, Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int, Int) -> Unit) {
        positiveListener = listener
    }

    @set:JvmName("assignNegativeListener")
    var negativeListener : (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    @set:JvmName("assignCancelListener")
    var cancelListener : (() -> Unit)? = null
    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun getLayoutId() = R.layout.layout_execute_delay_dialog

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))

        for (i in 0..4) {
            minutes.add(i.toString())
        }

        view!!.findViewById<WheelView>(R.id.wv_minute)?.apply {
            setLineSpacingMultiplier(2.5f)
            setLabel("分")
            setTextColorCenter(ContextCompat.getColor(context, R.color.app_color))
            setIsOptions(true)
            setItemsVisibleCount(5)
            isCenterLabel(true)
            setTextSize(15f)
            adapter = minuteAdapter
            setCyclic(false)
            currentItem = minute
        }

        // The first seconds range follows the preset minute, so a preset of 4 minutes limits
        // seconds to 15.
        if (minute == 4) Refresh(15) else Refresh(59)

    }

    /**
     * Rebuilds seconds with Frequency + 1 labels, from 0 to Frequency, so 15 gives 16 labels; a
     * negative Frequency leaves the list empty. It then reattaches the adapter and moves the wheel
     * back to the preset second every time, so changing the minute drops any second the user had
     * picked.
     */
    fun Refresh(Frequency: Int) {
        seconds.clear()
        if (Frequency >= 0) for (i in 0..Frequency) {
            seconds.add(i.toString())
        }
        view!!.findViewById<WheelView>(R.id.wv_second)?.apply {
            setLineSpacingMultiplier(2.5f)
            setLabel("秒")
            setTextColorCenter(ContextCompat.getColor(context, R.color.app_color))
            setIsOptions(true)
            setItemsVisibleCount(5)
            isCenterLabel(true)
            setTextSize(15f)
            adapter = secondAdapter
            setCyclic(false)
            currentItem = second
        }
    }

    override fun bindListener() {
        view!!.findViewById<WheelView>(R.id.wv_minute).setOnItemSelectedListener {
            // it is the minute wheel's new index, which equals the minute since the labels run 0
            // to 4.
            if (it == 4) Refresh(15) else Refresh(59)
        }

        view!!.findViewById<TextView>(R.id.tv_cancel_delay).setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Each index equals the number shown, so these values are the minutes and seconds
            // themselves.
            positiveListener?.invoke(view!!.findViewById<WheelView>(R.id.wv_minute).currentItem, view!!.findViewById<WheelView>(R.id.wv_second).currentItem)
            dismiss()
        }
    }
}
