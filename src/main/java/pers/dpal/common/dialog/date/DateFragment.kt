/*
 * Shows a month calendar scrolled to a given day and limited to days from today onward, and
 * reports each selected day over the default EventBus. initView parses dateString by fixed
 * character positions and sets the range. bindListener updates the month header and posts a
 * DateEntity with two-digit month and day strings.
 */
package pers.dpal.common.dialog.date

import android.widget.TextView

import com.haibin.calendarview.CalendarView

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.R
import pers.dpal.common.base.BaseFragment
import pers.dpal.common.entity.DateEntity

/**
 * 日期Fragment
 */
class DateFragment(
    var dateString: String
) : BaseFragment<DateViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.date_fragment
    }

    override fun initView() {
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        // Characters 0–3, 5–6 and 8–9 are read, so dateString must have at least ten characters in
        // yyyy?MM?dd order. A shorter or non-numeric string throws.
        val initYear = dateString.substring(0, 4).toInt()
        val initMonth = dateString.substring(5, 7).toInt()
        val initDay = dateString.substring(8, 10).toInt()
        calendarView.scrollToCalendar(
            initYear, initMonth, initDay
        )
        val calendar = Calendar.getInstance()
        // Formatting the current time with MM yields a one-based month, so "03" becomes 3. This
        // matches the one-based month passed to scrollToCalendar above.
        val sdf = SimpleDateFormat("yyyy")
        val year = sdf.format(calendar.time)
        val sdf2 = SimpleDateFormat("MM")
        val month = sdf2.format(calendar.time)
        val sdf3 = SimpleDateFormat("dd")
        val day = sdf3.format(calendar.time)
        calendarView.setRange(year.toInt(), month.toInt(), day.toInt(), 2100, 1, 1)
        requireView().findViewById<TextView>(R.id.tv_date).text =
            dateString.substring(0, 4) + "年" + dateString.substring(5, 7) + "月"
    }

    override fun bindListener() {
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                // Taps outside the range post nothing and leave the header unchanged.
                override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

                }

                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                    requireView().findViewById<TextView>(R.id.tv_date).text =
                        "${calendar?.year}年" + "${calendar?.month}月"
                    // Pads single digits to two places, so month 7 becomes "07". The posted
                    // strings then keep the same width as the yyyy?MM?dd input.
                    val mon = if (calendar!!.month < 10) {
                        val df = DecimalFormat("00")
                        df.format(calendar.month)
                    } else {
                        calendar.month.toString()
                    }
                    val day = if (calendar.day < 10) {
                        val df = DecimalFormat("00")
                        df.format(calendar.day)
                    } else {
                        calendar.day.toString()
                    }
                    EventBus.getDefault().post(DateEntity("${calendar.year}", mon, day))
                }
            })
    }

    override fun initData() {

    }

    companion object {
        fun newInstance(dateString: String) =
            DateFragment(dateString)
    }

}
