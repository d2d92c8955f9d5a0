/*
 * Centered 225dp dialog with two looping wheels for hour 0..23 and minute 0..59. The wheels start
 * at the given hour and minute, or at the current system time when those are empty. Each of the
 * three buttons calls its own callback and none dismisses the dialog, so callers close it
 * themselves. Confirm passes the two wheel indices, which equal the hour and minute because both
 * lists start at 0.
 */
package pers.dpal.common.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import java.util.Calendar
import pers.dpal.common.R
import pers.dpal.common.util.DensityUtil

class SelectTimeDialog(
    var hour :String,
    var minute:String
) : BaseDialogFragment<Any?>() {

    // 确定按钮的点击回调
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Int, Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int, Int) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignCancelListener")
    var cancelListener: (() -> Unit)? = null
    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    private val hours = ArrayList<String>()
    private val minutes = ArrayList<String>()
    private val hourAdapter = ArrayWheelAdapter<String>(hours)
    private val minuteAdapter = ArrayWheelAdapter<String>(minutes)





    override fun getLayoutId() = R.layout.layout_select_time_dialog


    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225F))

        // Index equals value, so "7时" sits at index 7 and currentItem can be set straight from a
        // number.
        for (i in 0..23) {
                hours.add(i.toString() + "时")

        }
        for (i in 0..59) {
            minutes.add(i.toString() + "分")
        }

        //保留系统当前时间
        val calendar = Calendar.getInstance()
        var hourIndex =calendar.get(Calendar.HOUR_OF_DAY)

        val wheelView1 = requireView().findViewById<WheelView>(R.id.wv_hour)
        wheelView1.setLineSpacingMultiplier(2.5f)
        wheelView1.setTextSize(15F)
        wheelView1.setItemsVisibleCount(5)
        wheelView1.isCenterLabel(true)
        wheelView1.adapter = hourAdapter
        // Cyclic, so scrolling past 23时 wraps to 0时.
        wheelView1.setCyclic(true)
        // A non-empty hour is used directly as the index; toInt throws NumberFormatException on
        // non-numeric text.
        if(hour != "") {
            hourIndex = hour.toInt()
        }
        wheelView1.currentItem = hourIndex

        var minuteIndex =calendar.get(Calendar.MINUTE)
        val wheelView2 = requireView().findViewById<WheelView>(R.id.wv_minute)
        wheelView2.setLineSpacingMultiplier(2.5f)
        wheelView2.setTextSize(15F)
        wheelView2.setItemsVisibleCount(5)
        wheelView2.isCenterLabel(true)
        wheelView2.adapter = minuteAdapter
        wheelView2.setCyclic(true)

        // Same rule for minute, which must parse as an integer.
        if(minute != "") {
            minuteIndex =minute.toInt()

        }
        wheelView2.currentItem = minuteIndex

    }

    override fun bindListener() {

        // tv_cancel_timing goes to cancelListener and tv_negative to negativeListener; both only
        // invoke and leave the dialog open.
        requireView().findViewById<TextView>(R.id.tv_cancel_timing).setOnClickListener {
            cancelListener?.invoke()
        }

        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
        }

        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {

            positiveListener?.invoke(
                requireView().findViewById<WheelView>(R.id.wv_hour).currentItem,
                requireView().findViewById<WheelView>(R.id.wv_minute).currentItem,
            )
        }

    }


}
