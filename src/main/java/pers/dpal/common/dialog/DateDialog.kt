/*
 * Bottom-anchored dialog for editing a date and time held in a fixed-position string. initView
 * slices dateString into five parts and shows the date and time as two tabs linked to a ViewPager2
 * with a date page and a time page. While registered on the default EventBus, DateEntity,
 * HoursEntity and MinutesEntity events overwrite those parts and refresh the tab labels. The
 * confirm button passes the current five strings to negativeListener, and onDestroy removes the
 * registration made in initView.
 */
package pers.dpal.common.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.R
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.dialog.date.DateFragment
import pers.dpal.common.dialog.date.HoursFragment
import pers.dpal.common.entity.DateEntity
import pers.dpal.common.entity.HoursEntity
import pers.dpal.common.entity.MinutesEntity
import pers.dpal.common.util.DensityUtil

/**
 * 修改时间弹窗
 */
class DateDialog(var dateString: String) : BaseDialogFragment<Any?>() {
    override fun getLayoutId(): Int = R.layout.layout_date

    /**
     * Renaming the generated setter avoids a JVM signature clash with the explicit
     * setNegativeListener below, which takes the same function type.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: ((String, String, String, String, String) -> Unit)? = null
    fun setNegativeListener(listener: (String, String, String, String, String) -> Unit) {
        negativeListener = listener
    }

    val tab1 = TextView(AppHelper.getContext())
    val tab2 = TextView(AppHelper.getContext())

    /**
     * These start as slices of dateString, are replaced by the event handlers, and reach
     * negativeListener in year, month, day, hours, minutes order.
     */
    var hours: String = ""
    var minutes: String = ""
    var year: String = ""
    var month: String = ""
    var day: String = ""

    val fragments = mutableListOf<Fragment>()
    override fun initView() {
        EventBus.getDefault().register(this)
        setGravity(Gravity.BOTTOM)
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        tab1.setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
        tab1.gravity = Gravity.CENTER
        // The fixed offsets need dateString to have at least 16 characters or substring throws;
        // index 10 stays in the date tab and date page but not in day, and index 13 between hours
        // and minutes is skipped.
        tab1.text = dateString.substring(0, 11)
        year = dateString.substring(0, 4)
        month = dateString.substring(5, 7)
        day = dateString.substring(8, 10)
        requireView().findViewById<DslTabLayout>(R.id.tl_device).addView(tab1)
        tab2.setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
        tab2.gravity = Gravity.CENTER
        hours = dateString.substring(11, 13)
        minutes = dateString.substring(14, 16)
        tab2.text = "$hours:$minutes"
        requireView().findViewById<DslTabLayout>(R.id.tl_device).addView(tab2)
        fragments.add(DateFragment.newInstance(dateString.substring(0, 11)))
        fragments.add(HoursFragment.newInstance(dateString.substring(11, 16)))
        val adapter = SimpleVPAdapter(this@DateDialog, fragments)
        val vp = requireView().findViewById<ViewPager2>(R.id.vp_device)
        vp.adapter = adapter
        // Swiping is off, so pages change only through the tabs that ViewPager2Delegate links to
        // the pager, tab1 to the date page and tab2 to the time page.
        requireView().findViewById<ViewPager2>(R.id.vp_device).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.vp_device).offscreenPageLimit = 3
        ViewPager2Delegate(
            requireView().findViewById<ViewPager2>(R.id.vp_device),
            requireView().findViewById<DslTabLayout>(R.id.tl_device)
        )

    }

    @Subscribe
    fun onEvent(dateEntity: DateEntity) {
        year = dateEntity.year.toString()
        month = dateEntity.month.toString()
        day = dateEntity.day.toString()
        tab1.text = "${dateEntity.year}年${dateEntity.month}月${dateEntity.day}日"
    }

    @Subscribe
    fun onEvent(hoursEntity: HoursEntity) {
        // Hours are zero-padded, so 7 becomes "07" while 12 stays "12"; the date handler stores
        // month and day unpadded.
        if (hoursEntity.hours!! < 10) {
            hours = DecimalFormat("00").format(hoursEntity.hours!!).toString()

        } else {
            hours = hoursEntity.hours!!.toString()
        }
        tab2.text = "$hours:$minutes"
    }

    @Subscribe
    fun onEvent(minutesEntity: MinutesEntity) {
        if (minutesEntity.minutes!! < 10) {
            minutes = DecimalFormat("00").format(minutesEntity.minutes!!).toString()

        } else {
            minutes = minutesEntity.minutes!!.toString()
        }
        tab2.text = "$hours:$minutes"
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_success).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                negativeListener?.invoke(year, month, day, hours, minutes)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
