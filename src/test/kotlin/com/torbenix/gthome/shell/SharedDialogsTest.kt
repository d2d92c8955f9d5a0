/*
 * Robolectric tests that open shared dialogs and sliders, drive them with clicks, drags and raw
 * touch events, and check what reaches their listeners, the screen and the event bus. Each test
 * builds a dialog with preset values, hands it to Screens.showDialog, and then works on the
 * fragment's view. Screens.idle gives queued work time to run before each assertion. Screens.reset
 * runs after every test. The sliders test hosts its own views in a bare activity instead.
 */
package com.torbenix.gthome.shell

import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.torbenix.gthome.R
import com.torbenix.gthome.host.Screens
import layout.SelectOptionsDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.dialog.DateDialog
import pers.dpal.common.dialog.ExecuteOrderDialog
import pers.dpal.common.dialog.RecycleDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.entity.GroupCheck
import pers.dpal.common.widget.ArcSeekBar
import pers.dpal.common.widget.BrightnessBarView

/** The shared dialogs and sliders with rules of their own: edited names, wheel options, the eight-group limit, date and time pages, arc and brightness values. */
@RunWith(RobolectricTestRunner::class)
class SharedDialogsTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun editDialogReturnsTheEditedNameAndClearEmptiesIt() {
        var named: String? = null
        var cancelled = false
        val dialog = Screens.showDialog(SimpleEditDialog("修改名称", "网关").apply { setPositiveListener { named = it }; setNegativeListener { cancelled = true } })
        val input = dialog.requireView().findViewById<EditText>(R.id.et_dialog_content)
        assertEquals("网关", input.text.toString())
        // Clearing only empties the field; it must not call the positive listener, so named is
        // still null.
        dialog.requireView().findViewById<View>(R.id.iv_clear).performClick()
        assertEquals("", input.text.toString())
        assertNull(named)
        input.setText("客厅网关")
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        // The idle gives the dismissal time to finish before isAdded is checked.
        Screens.idle(200)
        assertEquals("客厅网关", named)
        // A positive click must dismiss the dialog without also calling the negative listener.
        assertFalse(cancelled || dialog.isAdded)
        // A fresh dialog cancelled with the negative button leaves named at the earlier value and
        // only sets cancelled.
        Screens.showDialog(SimpleEditDialog("修改名称", "网关").apply { setPositiveListener { named = it }; setNegativeListener { cancelled = true } })
            .requireView().findViewById<View>(R.id.tv_negative).performClick()
        assertEquals("客厅网关" to true, named to cancelled)
    }

    @Test
    fun optionsWheelReturnsTheChosenOptionAndIndex() {
        var picked: Pair<String, Int>? = null
        // The listener gets both the option text and its index.
        val dialog = Screens.showDialog(SelectOptionsDialog("执行", listOf("打开", "关闭", "停止")).apply { setPositiveListener { s, i -> picked = s to i } })
        // Dragging two steps from the first option lands on index 2, the third text.
        Screens.drag(dialog.requireView().findViewById(R.id.wv_options), 2)
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertEquals("停止" to 2, picked)
    }

    /**
     * EventBus calls on() with any ArrayList posted while an instance is registered.
     */
    class Picked { var groups: List<*>? = null; @Subscribe fun on(e: ArrayList<*>) { groups = e } }

    @Test
    fun groupPickerKeepsADeviceInAtMostEightGroups() {
        val groups = arrayListOf(GroupCheck("g1", "客厅灯组"), GroupCheck("g2", "卧室灯组"), GroupCheck("g3", "书房灯组"))
        // With 6 as the last argument, the checks expect only two more groups to fit: 6 + 2 = 8.
        val dialog = Screens.showDialog(RecycleDialog("加入群组", groups, groups, 6))
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.tv_recycle)
        // Taps a row by sending DOWN then UP at its centre with one timestamp, then idles so the
        // click is handled.
        fun tap(i: Int) {
            val row = list.getChildAt(i)
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.left + row.width / 2f, row.top + row.height / 2f, 0))
            Screens.idle(100)
        }
        // The third tap would make nine groups, so it is refused with a toast and that row stays
        // unchecked.
        for (i in 0..2) tap(i)
        assertEquals("设备可加入的群组数量超过上限8个", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(true, true, false), groups.map { it.isCheck })
        // Unchecking the first group frees a place, so the third group can now be checked.
        tap(0)
        tap(2)
        assertEquals(listOf(false, true, true), groups.map { it.isCheck })
        // The subscriber is registered just before the click. The finally block removes it from
        // the default bus even if the click throws.
        val heard = Picked().also { EventBus.getDefault().register(it) }
        try {
            dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        } finally {
            EventBus.getDefault().unregister(heard)
        }
        // Only checked groups are posted, in list order.
        assertEquals(listOf("g2", "g3"), heard.groups!!.map { (it as GroupCheck).id })
    }

    @Test
    fun dateDialogTimePageSetsHoursAndMinutes() {
        var chosen: List<String>? = null
        // In this dialog the success button delivers its result through the negative listener, as
        // year, month, day, hour and minute strings.
        val dialog = Screens.showDialog(DateDialog("2026-03-07 08:05").apply { setNegativeListener { y, m, d, h, min -> chosen = listOf(y, m, d, h, min) } })
        val view = dialog.requireView()
        // Reads the text of every tab, so the check covers the date part and the time part.
        fun tabs() = view.findViewById<ViewGroup>(R.id.tl_device).let { t -> (0 until t.childCount).map { (t.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("2026-03-07 ", "08:05"), tabs())
        // Page 1 holds the hour and minute wheels. The idle lets the pager settle before they are
        // looked up.
        view.findViewById<View>(R.id.vp_device).let { (it as androidx.viewpager2.widget.ViewPager2).currentItem = 1 }
        Screens.idle(500)
        Screens.drag(view.findViewById(R.id.wv_hour), 2)
        // The minute wheel wraps: 05 moved back ten steps gives 55, and the hour stays at 10
        // instead of changing.
        Screens.drag(view.findViewById(R.id.wv_minute), -10)
        view.findViewById<View>(R.id.tv_success).performClick()
        assertEquals(listOf("2026", "03", "07", "10", "55"), chosen)
        // Confirming also rewrites the time tab with the new values.
        assertEquals(listOf("2026-03-07 ", "10:55"), tabs())
        // a preset at midnight stays on the wheels
        val midnight = Screens.showDialog(DateDialog("2026-03-07 00:00").apply { setNegativeListener { y, m, d, h, min -> chosen = listOf(y, m, d, h, min) } }).requireView()
        midnight.findViewById<View>(R.id.vp_device).let { (it as androidx.viewpager2.widget.ViewPager2).currentItem = 1 }
        Screens.idle(500)
        // From 00:00 the wheels start at zero: 00 + 2 gives hour 02, and 00 + 5 gives minute 05.
        Screens.drag(midnight.findViewById(R.id.wv_hour), 2)
        Screens.drag(midnight.findViewById(R.id.wv_minute), 5)
        midnight.findViewById<View>(R.id.tv_success).performClick()
        assertEquals(listOf("2026", "03", "07", "02", "05"), chosen)
    }

    @Test
    fun airConditionerOrderKeepsTheTemperatureFrom16To31() {
        var order: List<Any>? = null
        // The listener receives the switch state, mode, direction, speed and degrees, in that
        // order. The dialog starts at 30 degrees.
        val dialog = Screens.showDialog(ExecuteOrderDialog(true, 0, 0, 2, 30).apply { setPositiveListener { on, mode, dir, speed, deg -> order = listOf(on, mode, dir, speed, deg) } })
        val view = dialog.requireView()
        fun tap(id: Int, times: Int = 1) = repeat(times) { view.findViewById<View>(id).performClick() }
        fun degrees() = view.findViewById<TextView>(R.id.tv_degrees).text.toString()
        // From 30, only one of the three plus taps takes effect, because 31 is the upper limit.
        tap(R.id.iv_plus, 3)
        assertEquals("31", degrees())
        // Twenty reduce taps stop at the lower limit of 16.
        tap(R.id.iv_reduce, 20)
        assertEquals("16", degrees())
        tap(R.id.iv_plus, 2)
        tap(R.id.iv_heating)
        tap(R.id.iv_updown)
        tap(R.id.iv_switch)
        tap(R.id.tv_determine)
        // 16 + 2 = 18. Heating sets mode 4, up/down sets direction 1, the switch turns true into
        // false, and speed stays 2.
        assertEquals(listOf(false, 4, 1, 2, 18), order)
    }

    @Test
    fun slidersReportTheValueUnderTheFingerOnLift() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val arc = ArcSeekBar(host).apply { maxValue = 30f; minValue = 16f; currentValue = 20f }
        val bar = BrightnessBarView(host)
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            // A width of 600 puts the arc's centre at x = 300.
            addView(arc, 600, 600)
            addView(bar, 600, 100)
        })
        // The idle lets layout run, so width is non-zero before touch positions are worked out
        // from it.
        Screens.idle(100)
        val reported = ArrayList<Pair<Int, Boolean>>()
        // The listener gets an int value and whether the gesture has ended.
        arc.setOnProgressChangeListener { v, done -> reported.add(v to done) }
        var brightness = -1f
        bar.setOnBrightnessChangerListener { brightness = it }
        fun touch(v: View, x: Float, y: Float, vararg actions: Int) {
            val t = SystemClock.uptimeMillis()
            for (a in actions) v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0))
        }
        // Straight above the arc's centre is the middle of its range; past either end it stops there.
        touch(arc, arc.width / 2f, 0f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        // The arc's range is 16..30, whose middle is 16 + 14 / 2 = 23. DOWN reports it as
        // unfinished and UP reports it as finished.
        assertEquals(listOf(23 to false, 23 to true), reported)
        touch(arc, 0f, 5000f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
        assertEquals(16 to true, reported.last())
        // An UP alone, far below the right end, still reports the maximum as finished.
        touch(arc, arc.width.toFloat(), 5000f, MotionEvent.ACTION_UP)
        assertEquals(30 to true, reported.last())
        // Brightness is reported only when the finger lifts: 0..1 across the bar.
        touch(bar, 5000f, 50f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE)
        // DOWN and MOVE leave brightness at its start value of -1.
        assertEquals(-1f, brightness)
        // An x far past the bar's width is reported as exactly 1.
        touch(bar, 5000f, 50f, MotionEvent.ACTION_UP)
        assertEquals(1f, brightness)
        touch(bar, 0f, 50f, MotionEvent.ACTION_UP)
        // At the left edge the value is small but above zero.
        assertTrue(brightness > 0f && brightness < 0.01f)
    }
}
