package com.torbenix.gthome.control2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cloud.GatewayReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A device's event log by day: from its panel's "更多", the message centre's /device/log and a push's /device/new/log. */
@RunWith(RobolectricTestRunner::class)
class DeviceLogTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun logsByDayFromPanelAndRoutes() {
        val d = Stage.zigbee("c2-logdoor", "阳台门磁", "00158D00C2000701", "0FBE", "01", "02", """{"dianya":"3.0"}""")
        // Logged before the panel opens, so the log screen's first load of the day can list this
        // text.
        GatewayReporter.event(Stage.cloud, d.id, """{"switchState":"01"}""", "阳台门已打开", "3")
        val panel = Stage.open(d)
        panel.findViewById<View>(R.id.tv_log_more).performClick()
        val log = Stage.nextOf(panel) as DeviceLogActivity
        val rows = log.findViewById<RecyclerView>(R.id.rv_device_logs)
        assertTrue(Screens.await(5000) { Screens.texts(log).contains("阳台门已打开") })
        assertTrue(Screens.texts(log).contains("状态"))
        assertEquals("阳台门磁", Stage.text(log, R.id.tv_device))
        log.findViewById<View>(R.id.img_left).performClick() // the day before: nothing logged
        // Waits, not asserts at once: the list empties only after the previous day's load comes
        // back.
        assertTrue(Screens.await(5000) { rows.childCount == 0 })

        // The device is handed over as the "device_log" parcel, so this screen must show the same
        // event.
        ARouter.getInstance().build("/device/new/log").withParcelable("device_log", d).navigation()
        val pushed = Stage.nextOf(panel) as DeviceLogActivity
        assertTrue(Screens.await(5000) { Screens.texts(pushed).contains("阳台门已打开") })

        ARouter.getInstance().build("/device/log").navigation()
        val centre = Stage.nextOf(panel) as DeviceLogActivity
        assertTrue(Screens.await(5000) { Stage.text(centre, R.id.tv_device).isNotEmpty() }) // the first device that keeps a log
    }
}
