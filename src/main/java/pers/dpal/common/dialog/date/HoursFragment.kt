/*
 * Shows two cyclic wheels for hour and minute, preset from a time string, and posts the chosen
 * hour or minute as a number over the default EventBus whenever either wheel reports a selection.
 * The wheels use item lists built in initView, where each index holds its own value zero-padded,
 * so a wheel position is the hour or minute itself.
 */
package pers.dpal.common.dialog.date

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.R
import pers.dpal.common.base.BaseFragment
import pers.dpal.common.entity.HoursEntity
import pers.dpal.common.entity.MinutesEntity

/**
 * 小时、分钟Fragment
 */
class HoursFragment(
    var dateString: String
) : BaseFragment<HoursViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.hours_fragment
    }

    /**
     * Filled only in initView. Each call appends, so the lists hold 24 and 60 entries only when
     * initView runs once per instance.
     */
    private val hours = ArrayList<String>()
    private val minutes = ArrayList<String>()
    private var hourAdapter = ArrayWheelAdapter(hours)
    private var minuteAdapter = ArrayWheelAdapter(minutes)

    override fun initView() {
        for (i in 0..23) {
            if (i < 10) {
                val df = DecimalFormat("00")
                hours.add(df.format(i))
            } else {
                hours.add(i.toString())
            }
        }
        for (i in 0..59) {
            if (i < 10) {
                val df = DecimalFormat("00")
                minutes.add(df.format(i))
            } else {
                minutes.add(i.toString())
            }
        }
        val calendar = Calendar.getInstance()
        val wvHour = requireView().findViewById<WheelView>(R.id.wv_hour)
        wvHour.setLineSpacingMultiplier(2.5f)
        wvHour.setTextSize(15f)
        wvHour.isCenterLabel(true)
        wvHour.adapter = hourAdapter
        // Cyclic wheels wrap, so scrolling past 23 reaches 00.
        wvHour.setCyclic(true)
        // dateString must start as HH?mm, e.g. "08:30"; midnight and :00 are preset as given.
        wvHour.currentItem = if (dateString.substring(0, 2).toInt() >= 0) {
            dateString.substring(0, 2).toInt()
        } else {
            // Reached only when the two characters parse to a negative number such as "-1". A
            // non-numeric prefix makes toInt throw instead.
            calendar.get(Calendar.HOUR_OF_DAY)
        }
        val wvMinute = requireView().findViewById<WheelView>(R.id.wv_minute)
        wvMinute.setLineSpacingMultiplier(2.5f)
        wvMinute.setTextSize(15f)
        wvMinute.isCenterLabel(true)
        wvMinute.adapter = minuteAdapter
        wvMinute.setCyclic(true)
        wvMinute.currentItem = if (dateString.substring(3, 5).toInt() >= 0) {
            dateString.substring(3, 5).toInt()
        } else {
            calendar.get(Calendar.MINUTE)
        }
    }

    override fun bindListener() {
        requireView().findViewById<WheelView>(R.id.wv_hour).setOnItemSelectedListener {
            // currentItem is posted as the hour because index 5 holds "05". Hour and minute arrive
            // as separate events, one per wheel change.
            EventBus.getDefault().post(HoursEntity(requireView().findViewById<WheelView>(R.id.wv_hour).currentItem))
        }
        requireView().findViewById<WheelView>(R.id.wv_minute).setOnItemSelectedListener {
            EventBus.getDefault().post(MinutesEntity(requireView().findViewById<WheelView>(R.id.wv_minute).currentItem))
        }
    }

    override fun initData() {

    }

    companion object {
        fun newInstance(dateString: String) =
            HoursFragment(dateString)
    }

}
