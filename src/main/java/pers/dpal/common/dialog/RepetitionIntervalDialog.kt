/*
 * Bottom, full-width picker with two wheels. One picks a repeat interval from 10 minutes to 24
 * hours; the other picks a count from 1 up to how many times that interval fits in 24 hours. The
 * interval wheel drives the count wheel: each selection sets frequency and calls Refresh, which
 * rebuilds the count list and resets its position. title is the starting interval index and count
 * the starting 1-based count. Confirm hands back both wheels' 0-based indices.
 */
package pers.dpal.common.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import pers.dpal.common.R

class RepetitionIntervalDialog(
    val title: Int,
    val count: Int
) : BaseDialogFragment<Any?>() {
    /**
     * Labels for the interval wheel, from index 0 (10 minutes) to index 7 (24 hours).
     */
    private val hours = ArrayList<String>()
    /**
     * Count labels "1" to frequency, rebuilt by Refresh; minuteAdapter wraps this same list.
     */
    private val minutes = ArrayList<String>()
    private var hourAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter<String>(hours)
    private var minuteAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter<String>(minutes)

    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Int,Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int,Int) -> Unit) {
        positiveListener = listener
    }

    /**
     * Length of the count list: how many times the chosen interval fits in 1440 minutes.
     */
    var frequency = 0

    // 取消按钮的点击回调
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId() = R.layout.layout_repetition_interval

    override fun initView() {
        setGravity(Gravity.BOTTOM)

        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)

        hours.add("10分钟")
        hours.add("20分钟")
        hours.add("30分钟")
        hours.add("1小时")
        hours.add("4小时")
        hours.add("8小时")
        hours.add("12小时")
        hours.add("24小时")
        val wheelIntervalString = requireView().findViewById<WheelView>(R.id.wv_interval)
        wheelIntervalString.setLineSpacingMultiplier(2.5f)
        wheelIntervalString.setTextColorCenter(Color.parseColor("#1651E5"))
        wheelIntervalString.setTextSize(15F)
        wheelIntervalString.setItemsVisibleCount(5)
        wheelIntervalString.isCenterLabel(true)
        wheelIntervalString.adapter = hourAdapter
        wheelIntervalString.setCyclic(false)
        wheelIntervalString.currentItem = title
        // Maps the interval index to repeats per day. Index 0 is 10 minutes, so 1440/10 = 144;
        // index 3 is 1 hour, so 24/1 = 24; index 7 gives 1. An index outside 0..7 leaves frequency
        // at 0, so Refresh builds an empty count list.
        if(title ==0) frequency = 144
        else if (title ==1) frequency = 72
        else if (title ==2) frequency = 48
        else if (title ==3) frequency = 24
        else if (title ==4) frequency = 6
        else if (title ==5) frequency = 3
        else if (title ==6) frequency = 2
        else if (title ==7) frequency = 1
        // Builds the count wheel for the starting interval before any scroll.
        Refresh(frequency)
        requireView().findViewById<WheelView>(R.id.wv_interval)
            .setOnItemSelectedListener { ms: Int ->
                if (ms == 0) {
                    frequency = 144
                    Refresh(frequency)
                } else if (ms == 1) {
                    frequency = 72
                    Refresh(frequency)
                } else if (ms == 2) {
                    frequency = 48
                    Refresh(frequency)
                } else if (ms == 3) {
                    frequency = 24
                    Refresh(frequency)
                } else if (ms == 4) {
                    frequency = 6
                    Refresh(frequency)
                } else if (ms == 5) {
                    frequency = 3
                    Refresh(frequency)
                } else if (ms == 6) {
                    frequency = 2
                    Refresh(frequency)
                } else if (ms == 7) {
                    frequency = 1
                    Refresh(frequency)
                }
            }
    }


    fun Refresh(frequency:Int){
        // Clearing and refilling the list the adapter wraps, then reassigning the adapter, makes
        // the wheel take up the new length.
        minutes.clear()
        // Empty when frequency is 0, since 1..0 has no values.
        for (i in 1..frequency){
            minutes.add(i.toString())
        }
        requireView().findViewById<WheelView>(R.id.wv_frequency)?.adapter = minuteAdapter
        requireView().findViewById<WheelView>(R.id.wv_frequency)
            ?.setTextColorCenter(Color.parseColor("#1651E5"))
        requireView().findViewById<WheelView>(R.id.wv_frequency)?.let {
            it.setLineSpacingMultiplier(2.5f)
            it.setTextSize(15F)
            it.setItemsVisibleCount(5)
            it.isCenterLabel(true)
            it.setCyclic(false)
            // count is 1-based and the wheel index is 0-based, so count 1 selects "1". Every
            // refresh puts the wheel back at this start value, capped at the new list's last
            // item.
            it.currentItem = (count - 1).coerceAtMost(frequency - 1).coerceAtLeast(0)}
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            negativeListener?.invoke()
        }

        // Reports indices, not values: choosing "1小时" and "5" gives (3, 4).
        requireView().findViewById<TextView>(R.id.tv_determine).setOnClickListener {
            dismiss()
            positiveListener?.invoke(
                requireView().findViewById<WheelView>(R.id.wv_interval).currentItem,
                requireView().findViewById<WheelView>(R.id.wv_frequency).currentItem,
            )
        }
    }

}
