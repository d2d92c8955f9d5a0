/*
 * Runs the control screen for a Wi-Fi bed and turns taps and presses on its buttons into named
 * commands sent through viewModel.SetFunctionWiFiBed. Eight motor buttons pass their raw touch
 * events to LongTouchSendCmd, which resends the command from a background thread for as long as
 * the shared longPress flag stays true. The other buttons send one command per tap, and only when
 * mDevice.wifiMac is non-null. Some replies update a toggle image, a toast or the vibration-mode
 * label. The preset buttons read viewModel.bedWifiPush.value.sit_level to choose between their own
 * command and "stopAction".
 */
package com.torbenix.module_device.ui.devicedetail.wifi.bed

import android.app.Activity
import android.graphics.Paint
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device

import java.io.FileNotFoundException

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils.showToast

/**
 * Built only from a Device, which is passed straight to ZigbeeDeviceDetailFragment; newInstance
 * below does the same.
 */
class WiFiBedFragment(device: Device) : ZigbeeDeviceDetailFragment<WiFiBedViewModel>(device) {
    /**
     * Set to true on ACTION_DOWN and to false on ACTION_UP or ACTION_CANCEL by the touch handler
     * on the UI thread, and polled by the resend loop on its own thread.
     */
    var longPress = false
    /**
     * Counts successful "vibrateModel" replies; the mode label is picked from this value modulo 6.
     */
    var postion = 0

    /**
     * The child layout holds every button id looked up in bindChildListener.
     */
    override fun getChildLayoutId(): Int = R.layout.wi_fi_bed_fragment


    override fun initChildView() {
        // Underlines the explain text so it reads as a link; tapping it opens the guide set up at
        // the end of bindChildListener.
        requireView().findViewById<TextView>(R.id.explain).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initChildData() {

    }

    /**
     * Uses requireView(), so it must run after the fragment's view exists. The hold buttons use
     * touch listeners, and the other buttons use click listeners.
     */
    override fun bindChildListener() {

        // Each touch listener returns true for every event, including ACTION_DOWN, so Android
        // keeps sending this view the ACTION_UP or ACTION_CANCEL that stops the resend loop.
        requireView().findViewById<ImageView>(R.id.bed_waist_ejection_descent).setOnTouchListener { v, event ->
            activity?.let {
                // If the fragment has no activity, no command is sent, but the event is still
                // consumed.
                LongTouchSendCmd(it, "waistIndentation", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_waist_ejection).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "waistOut", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_head_ejection_descent).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "headIndentation", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_head_ejection).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "headOut", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_foot_down).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "footIn", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_foot_up).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "footUp", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_head_down).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "headIn", event)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.bed_head_up).setOnTouchListener { v, event ->
            activity?.let {
                LongTouchSendCmd(it, "headUp", event)
            }
            true
        }
        // A tap sends "footStrength" once; a failed reply shows the server message, and a
        // successful one shows a fixed confirmation toast.
        requireView().findViewById<ImageView>(R.id.bed_foot_vibration).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    viewModel.SetFunctionWiFiBed(mDevice, "footStrength")
                            .catch {

                            }.collect {
                                if (!it.success) {
                                    showToast(it.msg)
                                } else {
                                    showToast("脚部按摩强度增加命令已发出")
                                }
                            }
                }
            }
        }
        // Works like the foot button but sends "headStrength" and shows its own confirmation
        // toast.
        requireView().findViewById<ImageView>(R.id.bed_back_vibration).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    viewModel.SetFunctionWiFiBed(mDevice, "headStrength")
                            .catch {

                            }.collect {
                                if (!it.success) {
                                    showToast(it.msg)
                                } else {
                                    showToast("头部按摩强度增加命令已发出")
                                }
                            }
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.bed_vibration_timing).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // No toast here; the reply's dataObject drives the toggle image. Only the
                    // exact string "1" shows the open image, and every other value shows the
                    // closed one.
                    viewModel.SetFunctionWiFiBed(mDevice, "vibrateTiming")
                            .catch {
                            }.collect {
                                if ("1" == it.dataObject) {
                                    requireView().findViewById<ImageView>(R.id.bed_vibration_timing).setImageResource(R.mipmap.timing_bg_toggle_open)
                                } else {
                                    requireView().findViewById<ImageView>(R.id.bed_vibration_timing).setImageResource(R.mipmap.timing_bg_toggle_close)
                                }
                            }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.bed_vibration_mode_switching).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // The label is rewritten only for remainders 0 to 3. Worked example: starting
                    // at 0, successes give 1 light, 2 middle, 3 strong. Then 4 and 5 match no
                    // branch and leave "strong" showing, and 6 gives 0, which shows light again.
                    viewModel.SetFunctionWiFiBed(mDevice, "vibrateModel")
                            .catch {
                            }.collect {
                                // The counter steps once for every successful reply. It is never
                                // reset while this fragment lives.
                                if (it.success) postion += 1
                                // A failed reply does not change postion but still runs this
                                // switch, so the current label is written again.
                                when (postion % 6) {
                                    3 -> {
                                        requireView().findViewById<TextView>(R.id.bed_vibration_mode).setText(R.string.strong)
                                    }
                                    2 -> {
                                        requireView().findViewById<TextView>(R.id.bed_vibration_mode).setText(R.string.middle)
                                    }
                                    1 -> {
                                        requireView().findViewById<TextView>(R.id.bed_vibration_mode).setText(R.string.light)
                                    }
                                    0 -> {
                                        requireView().findViewById<TextView>(R.id.bed_vibration_mode).setText(R.string.light)
                                    }
                                }
                            }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.bed_stretch).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // The preset is sent only when sit_level is 0, 1 or 8; at any other level the
                    // same button sends "stopAction" instead, so a second tap during a preset
                    // stops it. The reply is ignored in both cases.
                    if (viewModel.bedWifiPush.value.sit_level == 0 || viewModel.bedWifiPush.value.sit_level == 1 || viewModel.bedWifiPush.value.sit_level == 8) {
                        viewModel.SetFunctionWiFiBed(mDevice, "stretch")
                                .catch {
                                }.collect {

                                }
                    } else {
                        // The stop command runs in its own coroutine, launched from inside the
                        // outer one.
                        safeLaunch {
                            viewModel.SetFunctionWiFiBed(mDevice, "stopAction")
                                    .catch {
                                    }.collect {

                                    }
                        }
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.bed_tv).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // Follows the same sit_level rule as the stretch button, with "watchingTV" as
                    // the preset.
                    if (viewModel.bedWifiPush.value.sit_level == 0 || viewModel.bedWifiPush.value.sit_level == 1 || viewModel.bedWifiPush.value.sit_level == 8) {
                        viewModel.SetFunctionWiFiBed(mDevice, "watchingTV")
                                .catch {
                                }.collect {

                                }
                    } else {
                        safeLaunch {
                            viewModel.SetFunctionWiFiBed(mDevice, "stopAction")
                                    .catch {
                                    }.collect {

                                    }
                        }
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.bed_snore).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // "snore" is sent with no sit_level check, and its reply is ignored.
                    viewModel.SetFunctionWiFiBed(mDevice, "snore")
                            .catch {
                            }.collect {
                            }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.bed_zero_pressure).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // Follows the same sit_level rule, with "nullGravity" as the preset.
                    if (viewModel.bedWifiPush.value.sit_level == 0 || viewModel.bedWifiPush.value.sit_level == 1 || viewModel.bedWifiPush.value.sit_level == 8) {
                        viewModel.SetFunctionWiFiBed(mDevice, "nullGravity")
                                .catch {
                                }.collect {

                                }
                    } else {
                        safeLaunch {
                            viewModel.SetFunctionWiFiBed(mDevice, "stopAction")
                                    .catch {
                                    }.collect {

                                    }
                        }
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.bed_light).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    // Sends "light_onoff" and ignores the reply; the iv_bottom toggle below is
                    // updated only by the "light" command.
                    viewModel.SetFunctionWiFiBed(mDevice, "light_onoff")
                            .catch {
                            }.collect {

                            }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_bottom).setOnClickListener {
            mDevice.wifiMac?.let {
                safeLaunch {
                    viewModel.SetFunctionWiFiBed(mDevice, "light")
                            .catch {
                            }.collect {
                                // On failure the server message is shown and the toggle image is
                                // left unchanged.
                                if (!it.success) {
                                    showToast(it.msg)
                                } else {
                                    // dataObject is parsed as an integer; 0 shows the open toggle
                                    // image, and any other number shows the closed one.
                                    if ((it.dataObject ?: "").toInt() == 0) {
                                        requireView().findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.timing_bg_toggle_open)
                                    } else {
                                        requireView().findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.timing_bg_toggle_close)
                                    }
                                }
                            }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.explain).setOnClickListener {
            // alwaysShow(true) shows the guide on every tap instead of once per label. Because
            // setEverywhereCancelable(false) is set, taps outside tv_ok do not close the page.
            NewbieGuide.with(this)
                    .setLabel("12")//防止重复，显示多个，这里最好设置唯一。
                    .alwaysShow(true)
                    .addGuidePage(
                            GuidePage.newInstance().setEverywhereCancelable(false)
                                    .setLayoutRes(R.layout.layout_wifi_bed, R.id.tv_ok)
                    )
                    .build()
                    .show()
        }

    }


    // Resends the command every 800 ms while the button is held down.
    fun LongTouchSendCmd(activity: Activity, cmd: String, event: MotionEvent) {
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change state. ACTION_DOWN sets longPress and starts a
        // loop on a new thread; ACTION_UP or ACTION_CANCEL clears the flag and the loop ends after its current 800
        // ms sleep. Any other action leaves the flag as it is.
        when (event.action) {
            // Each press starts a fresh thread. Its first send happens at once, and the next ones
            // follow at 800 ms gaps.
            MotionEvent.ACTION_DOWN -> {
                longPress = true
                // Worked example: holding for 2 s sends at about 0, 800 and 1600 ms. Release at
                // 2000 ms lands in the sleep that ends near 2400 ms, and the loop then sees
                // longPress false and stops after 3 sends.
                Thread(Runnable {
                    while (longPress) {
                        try {
                            WifiVibrate()
                            // Every pass launches a new coroutine without waiting for the last
                            // reply, so a long hold can queue several replies and toasts.
                            safeLaunch {
                                viewModel.SetFunctionWiFiBed(mDevice, cmd)
                                        .catch {
                                        }.collect {
                                            if (!it.success) {
                                                showToast(it.msg)
                                            } else {
                                                // Each hold command gets its own confirmation text,
                                                // and any other command name falls back to the
                                                // server message.
                                                when (cmd) {
                                                    "footUp" -> {
                                                        showToast("脚部抬起命令已发出")
                                                    }
                                                    "footIn" -> {
                                                        showToast("脚部缩进命令已发出")
                                                    }
                                                    "headUp" -> {
                                                        showToast("头部抬起命令已发出")
                                                    }
                                                    "headIn" -> {
                                                        showToast("头部缩进命令已发出")
                                                    }
                                                    "headOut" -> {
                                                        showToast("头部顶出抬升命令已发出")
                                                    }
                                                    "headIndentation" -> {
                                                        showToast("头部顶出缩进命令已发出")
                                                    }
                                                    "waistOut" -> {
                                                        showToast("腰部顶出抬升命令已发出")
                                                    }
                                                    "waistIndentation" -> {
                                                        showToast("腰部顶出缩进命令已发出")
                                                    }
                                                    else -> {
                                                        showToast(it.msg)
                                                    }
                                                }
                                            }
                                        }
                            }
                            // The 800 ms sleep sets the repeat rate, and it is also the longest
                            // extra time the loop can run after release.
                            Thread.sleep(800)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }).start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The worker thread is not interrupted; clearing the flag just lets the loop end
                // at its next check.
                longPress = false
            }
        }
    }

    companion object {

        /**
         * Returns a new fragment for the given device, with no arguments Bundle.
         */
        fun newInstance(device: Device) = WiFiBedFragment(device)

    }


}
