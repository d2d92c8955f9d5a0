/*
 * Drives three shared dialogs through their listeners. NumPasswordDialog accepts only six digits
 * and shows a timeout toast when no reply arrives during the wait. SelectTimeDialog's wheels wrap
 * around when dragged past their ends. RepetitionIntervalDialog changes how many repeats can be
 * picked when its interval changes. Each dialog is shown through Screens.showDialog, its views are
 * found by id, and results are captured in local variables set by the listeners.
 */
package com.torbenix.gthome

import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.contrarywind.view.WheelView
import com.torbenix.gthome.host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.dialog.NumPasswordDialog
import pers.dpal.common.dialog.RepetitionIntervalDialog
import pers.dpal.common.dialog.SelectTimeDialog

/** The shared dialogs' own rules: six-digit lock passwords with a send timeout, time wheels, repeat intervals. */
@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun lockPasswordNeedsSixDigitsAndTimesOut() {
        // Stays null until the negative listener fires, which here carries the entered password.
        var sent: String? = null
        val dialog = Screens.showDialog(NumPasswordDialog().apply { setNegativeListener { sent = it } })
        val view = dialog.requireView()
        val input = view.findViewById<EditText>(R.id.et_input_code)
        val done = view.findViewById<View>(R.id.tv_success)
        // Five digits are refused with a toast, and nothing reaches the listener.
        input.setText("12345")
        done.performClick()
        assertEquals("请先输入六位密码", ShadowToast.getTextOfLatestToast())
        assertNull(sent)
        // Seven digits are set but six arrive ("123456"), so the field holds at most six; the done
        // button then hides while the send is pending.
        input.setText("1234567")
        done.performClick()
        assertEquals("123456", sent)
        assertEquals(View.INVISIBLE, done.visibility)
        NumPasswordDialog.Success()
        // 16000 ms is long enough for the dialog's send timeout: the timeout toast appears and the
        // done button is visible again.
        Screens.idle(16000)
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, done.visibility)
        // closed during the next wait, its countdown stops with it (a tick would read the gone view)
        done.performClick()
        NumPasswordDialog.Success()
        dialog.dismiss()
        Screens.idle(16000)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun timeWheelsWrapAndReturnHourAndMinute() {
        var picked: Pair<Int, Int>? = null
        val dialog = Screens.showDialog(SelectTimeDialog("1", "30").apply { setPositiveListener { h, m -> picked = h to m } })
        val view = dialog.requireView()
        Screens.drag(view.findViewById(R.id.wv_hour), -2)
        Screens.drag(view.findViewById(R.id.wv_minute), 5)
        view.findViewById<View>(R.id.tv_positive).performClick()
        // The wheels started at hour 1 and minute 30: 1 − 2 wraps to 23, and 30 + 5 gives 35.
        assertEquals(23 to 35, picked)
    }

    @Test
    fun intervalSetsHowOftenItCanRepeat() {
        var picked: Pair<Int, Int>? = null
        val dialog = Screens.showDialog(RepetitionIntervalDialog(4, 1).apply { setPositiveListener { i, n -> picked = i to n } })
        val view = dialog.requireView()
        val interval = view.findViewById<WheelView>(R.id.wv_interval)
        val repeats = view.findViewById<WheelView>(R.id.wv_frequency)
        // With the interval at position 4 the repeat wheel offers 6 items; moving the interval to
        // position 0 (4 − 4) rebuilds it with 144.
        assertEquals(6, repeats.adapter.itemsCount)
        Screens.drag(interval, -4)
        assertEquals("10分钟", interval.adapter.getItem(interval.currentItem))
        assertEquals(144, repeats.adapter.itemsCount)
        Screens.drag(repeats, 5)
        view.findViewById<View>(R.id.tv_determine).performClick()
        // Dismissal after the confirm click is checked only after 200 ms of idling.
        Screens.idle(200)
        assertEquals(0 to 5, picked)
        assertFalse(dialog.isAdded)
    }
}
