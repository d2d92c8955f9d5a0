/*
 * Shows and edits a device's switch and linkage settings in an Android fragment that extends
 * DeviceInfoFragment and uses its own view model. initChildView picks which rows to show from the
 * device's spreadingType and its stored relay property. openSwitch and closeSwitch turn a bound
 * action into summary text for the open and close rows. When a switch is toggled, failMqtt starts
 * a five-second timer that reverts the switches unless a matching relay reply arrives first
 * through a sticky EventBus subscriber and sets mqttswitch. EventBus registration starts in
 * initChildView and ends in onDestroy, and the timer is cancelled in onDestroyView.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.UpdateSwitchInForActivity
import com.torbenix.module_device.ui.devicejointcontrol.DeviceJointControlActivity
import com.torbenix.module_mqtt.entity.MqttDeviceLinkage
import com.torbenix.module_mqtt.entity.MqttDeviceRelay
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.torbenix.service_device.deviceaction.SwitchProperty
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton

import java.io.Serializable
import java.math.BigDecimal

import kotlin.math.roundToInt

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.LinkageDeviceEvent
import pers.dpal.common.event.RelayDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemInForView
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * The constructor takes the device, which is passed to DeviceInfoFragment and then read everywhere
 * as mDevice. Because the device comes through the constructor and not through arguments,
 * newInstance only forwards to it.
 */
class PolarColorPanelFragment(mDevice: Device) :
    DeviceInfoFragment<PolarColorPanelViewModel>(mDevice) {

    /**
     * Holds the coroutine started by initView1 for loading linkage data. It is cancelled before
     * each relaunch, so repeated calls to initView1 from the event handlers never leave two loads
     * running.
     */
    var job1: Job? = null
    /**
     * Holds the combined-control fetch started in initChildData. It is cancelled and replaced on
     * every call.
     */
    var job2: Job? = null
    /**
     * Holds the second coroutine started in initChildData, with the same cancel-then-replace rule
     * as job2.
     */
    var job3: Job? = null

    var flag: Int = 0
    var job4: Job? = null
    /**
     * Cancelled by both event handlers once a matching reply for this device arrives.
     */
    var job5: Job? = null
    /**
     * Set to true when a matching relay reply arrives. failMqtt's timer reads it when it finishes
     * and leaves the switches as they are if it is true.
     */
    var mqttswitch: Boolean = false
    /**
     * The one pending revert timer. failMqtt cancels any earlier one before starting a new one,
     * and onDestroyView cancels it and clears it to null.
     */
    var uptimer: CountDownTimer? = null
    var job7: Job? = null

    /**
     * Mode labels indexed by modeIndex minus one. For example, modeIndex "3" shows modeName[2].
     * The last entry (index 8) is used when modeIndex is "-1".
     */
    var modeName = arrayOf(
        "冷光呼吸",
        "暖光呼吸",
        "日光呼吸",
        "强冷暖呼吸",
        "弱冷暖呼吸",
        "冷暖呼吸交替",
        "冷暖渐变",
        "冷暖日光跳变",
        "停止模式"
    )
    var job9: Job? = null
    /**
     * Passed as the Serializable extra "arraylinkage" when ll_open or ll_close opens
     * UpdateSwitchInForActivity. An ArrayList can be sent this way because it is Serializable.
     */
    var arrayLinkageEntity: ArrayList<LinkageEntity> = ArrayList()

    override fun getChildLayoutId(): Int = R.layout.polar_color_panel_fragment


    /**
     * Registers for EventBus first, guarded by isRegistered so a repeated call does not register
     * twice. Because both subscribers are sticky, EventBus delivers the last posted
     * RelayDeviceEvent and LinkageDeviceEvent right at registration, and those handlers call
     * requireView.
     */
    override fun initChildView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Only spreadingType "02" gets the switch, actuation and linkage rows. Every other type
        // only shows the joint-control row and hides the rest.
        if (mDevice.spreadingType == "02") {

            initView1()

            // Gson returns null when mDevice.property is null or empty, so the next check replaces
            // that result with a default SwitchProperty. That lets the relay checks below run
            // without a stored property.
            var deviceProperty = Gson().fromJson(mDevice.property, SwitchProperty::class.java)

            if (deviceProperty == null) {
                deviceProperty = SwitchProperty()
            }

            // 显示开关状态绑定 start
            if (deviceProperty != null) {
                // With no stored relay value, the main switch is shown as on. This in turn hides
                // the linkage rows below.
                if (deviceProperty.relay.isNullOrEmpty()) {
                    requireView().findViewById<SwitchButton>(R.id.sb_jsq).setCheckedImmediatelyNoEvent(true)
                } else {
                    // OPEN is tested before CLOSE, so a relay value that contains both is treated
                    // as open. The actuation switch is only set from the _00 or _01 suffix when
                    // the value is CLOSE.
                    if (deviceProperty.relay!!.contains("OPEN")) {
                        requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                            .setCheckedImmediatelyNoEvent(true)
                    } else if (deviceProperty.relay!!.contains("CLOSE")) {
                        requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                            .setCheckedImmediatelyNoEvent(false)

                        // The _00 suffix shows the actuation switch as off and _01 shows it as on.
                        // Any other suffix leaves it unchanged.
                        if (deviceProperty.relay!!.contains("_00")) {
                            requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                                .setCheckedImmediatelyNoEvent(false)
                        } else if (deviceProperty.relay!!.contains("_01")) {
                            requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                                .setCheckedImmediatelyNoEvent(true)
                        }
                    }
                }
            }
            // 显示开关状态绑定 end

            // 关闭状态下需要显示联动设置
            if (!requireView().findViewById<SwitchButton>(R.id.sb_jsq).isChecked) {
                // The rows are shown only while sb_jsq is unchecked, and its state was just set
                // above. Moving this block before the relay parsing would read the switch's layout
                // default instead.
                requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line_liandong).visibility = View.VISIBLE

                requireView().findViewById<RelativeLayout>(R.id.item_actuation_switch).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.line_actuation).visibility = View.VISIBLE


            } else {
                requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.line_liandong).visibility = View.GONE


                requireView().findViewById<RelativeLayout>(R.id.item_actuation_switch).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.line_actuation).visibility = View.GONE
            }
        } else {
            //联动
            requireView().findViewById<SimpleItemView>(R.id.item_joint_control).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_joint_control).visibility = View.VISIBLE
            //摇晃效果
            requireView().findViewById<RelativeLayout>(R.id.item_shake_effect).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_shake).visibility = View.GONE
            //执行开启/关闭
            requireView().findViewById<RelativeLayout>(R.id.item_actuation_switch).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_actuation).visibility = View.GONE
            //联动
            requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_liandong).visibility = View.GONE
            //open
            requireView().findViewById<LinearLayout>(R.id.ll_open).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_open).visibility = View.GONE
            //close
            requireView().findViewById<LinearLayout>(R.id.ll_close).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_close).visibility = View.GONE
            //delete
            requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_delete).visibility = View.GONE

        }


    }

    /**
     * Runs only for product types containing an underscore. It shows the shake-effect and
     * joint-control rows and restarts the linkage loading coroutine. It throws if productType is
     * null.
     */
    fun initView1() {
        if (mDevice.productType!!.contains("_")) {
            //摇晃效果
            requireView().findViewById<RelativeLayout>(R.id.item_shake_effect).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_shake).visibility = View.VISIBLE
            //联动
            requireView().findViewById<SimpleItemView>(R.id.item_joint_control).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_joint_control).visibility = View.VISIBLE
            job1?.cancel()
            // The previous job1 was cancelled on the line above, so at most one linkage load is in
            // flight. The event handlers call initView1 again after each matching reply.
            job1 = safeLaunch(this, loadLinkageAction(this))
        }
    }


    /**
     * Marks the open row as unbound by replacing its summary text.
     */
    fun openSwitchNull() {
        // open状态显示null
        with(requireView().findViewById<TextView>(R.id.tmper_duration_open))
        {
            text = "未绑定"
        }
    }

    /**
     * Writes one line of summary into tmper_duration_open, and shows tmper_open as a color swatch
     * only for the AdjustBrightness and AdjustColor states. A non-empty duration selects the
     * detailed formats that end in the duration followed by 档. Without a duration, only SETMODE
     * mode names and plain open, pause or closed text are shown.
     */
    fun openSwitch(acActionopen: SetColorTemperaturePercentageRequest) {
        //执行设备绑定时间
        if (!acActionopen!!.duration.isNullOrEmpty()) {
            // 隐藏open状态的亮度布局
            with(requireView().findViewById<TextView>(R.id.tmper_open)) {
                visibility = View.GONE
            }
            // The OPEN state shows brightness, and adds color temperature when setColorTemperature
            // is present. For example, brightness 80, temperature 30 and duration 2 give "亮度80%
            // 色温30% | 2档".
            if (acActionopen!!.state == "OPEN") {
                if (acActionopen!!.setColorTemperature.isNullOrEmpty()) {
                    // 显示open状态显示设置的亮度
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text = "亮度" + acActionopen!!.setBrightness + "% | " + acActionopen!!.duration + "档"
                    }
                } else {
                    // 显示open状态显示设置的亮度+色温
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text =
                            "亮度" + acActionopen!!.setBrightness + "% 色温" + acActionopen!!.setColorTemperature + "% | " + acActionopen!!.duration + "档"
                    }
                }

                //显示close 状态
            } else if (acActionopen!!.state == "CLOSE") {

                with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                    text = "关闭 | " + acActionopen!!.duration + "档"
                }

                //显示呼吸灯 模式
            } else if (acActionopen!!.state == "SETMODE") {
                // modeIndex "-1" uses the last label. Any other value is read as a 1-based
                // position, so "1" gives modeName[0].
                if (!acActionopen!!.modeIndex.isNullOrEmpty()) {
                    if (acActionopen!!.modeIndex.equals("-1")) {
                        // 呼吸灯模式 停止的状态
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                            text = modeName[8] + " | " + acActionopen!!.duration + "档"
                        }

                    } else {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                            text =
                                modeName[acActionopen!!.modeIndex.toInt() - 1] + " | " + acActionopen!!.duration + "档"
                        }
                    }
                }
                // 隐藏open状态的亮度布局
                with(requireView().findViewById<TextView>(R.id.tmper_open)) {
                    visibility = View.GONE
                }
                // This runs after the modeIndex text has been written. When modeState is one of
                // the three known names, its fixed label replaces the mode text and the duration
                // is no longer shown.
                if (!acActionopen!!.modeState.isNullOrEmpty()) {
                    if (acActionopen!!.modeState.equals("ColorfulGradient")) {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                            text = "七彩渐变模式"
                        }
                    } else if (acActionopen!!.modeState.equals("ColorfulJump")) {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                            text = "七彩跳变模式"
                        }
                    } else if (acActionopen!!.modeState.equals("BreathingLamp")) {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                            text = "呼吸灯模式"
                        }
                    }
                }

                //显示色盘
            } else if (acActionopen!!.state == "AdjustBrightness") {
                // 显示open状态的亮度布局
                with(requireView().findViewById<TextView>(R.id.tmper_open)) {
                    visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tmper_open)
                        .setBackgroundResource(R.drawable.bg_color_white)
                }

                // Brightness is white divided by 255, rounded half-up to two decimals, then scaled
                // to a percentage. For example, white "128" gives 0.50196, then 0.50, then 50, so
                // the text is " | 亮度50% | …档".
                var d = BigDecimal(acActionopen!!.white.toDouble().toString())
                    .divide(BigDecimal(255.0.toString()), 2, BigDecimal.ROUND_HALF_UP)
                    .toDouble()
                val rgbToHSV = (d * 100.0).roundToInt()

                with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                    text =
                        " | " + "亮度$rgbToHSV" + "% | " + acActionopen!!.duration + "档"
                }
            } else if (acActionopen!!.state == "AdjustColor") {
                with(requireView().findViewById<TextView>(R.id.tmper_open)) {
                    visibility = View.VISIBLE
                }

                // 是否开启白光方式
                if (acActionopen!!.red == "255" && acActionopen!!.green == "255" && acActionopen!!.blue == "255") {
                    requireView().findViewById<TextView>(R.id.tmper_open)
                        .setBackgroundResource(R.drawable.bg_color_white)
                } else {
                    requireView().findViewById<TextView>(R.id.tmper_open)
                        .setBackgroundColor(
                            Color.rgb(
                                acActionopen!!.red.toInt(),
                                acActionopen!!.green.toInt(),
                                acActionopen!!.blue.toInt()
                            )
                        )
                }

                val hsv = FloatArray(3)
                // Brightness here is the HSV value, which is the largest of red, green and blue
                // divided by 255. For example, (0, 0, 128) gives about 0.502, which shows as 50%.
                Color.RGBToHSV(
                    acActionopen!!.red.toInt(), acActionopen!!.green.toInt(),
                    acActionopen!!.blue.toInt(), hsv
                )
                with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                    text =
                        " | " + "亮度" + (hsv[2] * 100).roundToInt() + "% | " + acActionopen!!.duration + "档"
                }
            }
            //开启状态下 延时时间为空 && 呼吸灯
        } else if (acActionopen!!.state == "SETMODE") {
            // 屏蔽open状态色盘
            with(requireView().findViewById<TextView>(R.id.tmper_open)) {
                visibility = View.GONE
            }
            if (!acActionopen!!.modeState.isNullOrEmpty()) {
                if (acActionopen!!.modeState.equals("ColorfulGradient")) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text = "七彩渐变模式"
                    }
                } else if (acActionopen!!.modeState.equals("ColorfulJump")) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text = "七彩跳变模式"
                    }
                } else if (acActionopen!!.modeState.equals("BreathingLamp")) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text = "呼吸灯模式"
                    }
                }
            }

            //开启状态下 延时时间为空 && 已经开启  -- 显示开启 && pause -- 显示暂停
        } else {
            // open状态色盘
            with(requireView().findViewById<TextView>(R.id.tmper_open)) {
                visibility = View.GONE
            }
            // Without a duration, OPEN shows the percentage when there is one. PAUSE shows its own
            // label, and every other state falls through to the closed label.
            if (acActionopen!!.state == "OPEN") {
                if (!acActionopen!!.percentage.isNullOrEmpty()) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text = "开启" + acActionopen!!.percentage + "%"
                    }
                } else {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                        text = "开启"
                    }
                }
            } else if (acActionopen!!.state == "PAUSE") {
                with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                    text = "暂停"
                }
            } else {
                with(requireView().findViewById<TextView>(R.id.tmper_duration_open)) {
                    text = "关闭"
                }
            }

        }
    }

    //close状态显示null
    fun closeSwitchNull() {
        // Marks the close row as unbound, in the same way openSwitchNull does for the open row.
        with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
            text = "未绑定"
        }
    }

    /**
     * Mirrors openSwitch branch by branch, but writes to tmper_close and tmper_duration_close. The
     * same state, duration and mode rules apply.
     */
    fun closeSwitch(acActionclose: SetColorTemperaturePercentageRequest) {
        // 显示close状态的执行设备绑定时间
        if (!acActionclose!!.duration.isNullOrEmpty()) {
            with(requireView().findViewById<TextView>(R.id.tmper_close)) {
                visibility = View.GONE
            }
            if (acActionclose!!.state == "OPEN") {
                if (acActionclose!!.setColorTemperature.isNullOrEmpty()) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text =
                            "亮度" + acActionclose!!.setBrightness + "% | " + acActionclose!!.duration + "档"
                    }
                } else {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text =
                            "亮度" + acActionclose!!.setBrightness + "% 色温" + acActionclose!!.setColorTemperature + "% | " + acActionclose!!.duration + "档"
                    }
                }

                //显示close 状态
            } else if (acActionclose!!.state == "CLOSE") {

                with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                    text = "关闭 | " + acActionclose!!.duration + "档"
                }

                //显示呼吸灯 模式
            } else if (acActionclose!!.state == "SETMODE") {
                // As in openSwitch, "-1" maps to the last mode label and other values are 1-based
                // positions into modeName.
                if (!acActionclose!!.modeIndex.isNullOrEmpty()) {
                    if (acActionclose!!.modeIndex.equals("-1")) {
                        // 呼吸灯模式 停止的状态
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                            text = modeName[8] + " | " + acActionclose!!.duration + "档"
                        }

                    } else {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                            text =
                                modeName[acActionclose!!.modeIndex.toInt() - 1] + " | " + acActionclose!!.duration + "档"
                        }
                    }
                }
                // 屏蔽Close状态色盘
                with(requireView().findViewById<TextView>(R.id.tmper_close)) {
                    visibility = View.GONE
                }
                // A recognized modeState replaces the text written from modeIndex just above.
                if (!acActionclose!!.modeState.isNullOrEmpty()) {
                    if (acActionclose!!.modeState.equals("ColorfulGradient")) {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                            text = "七彩渐变模式"
                        }
                    } else if (acActionclose!!.modeState.equals("ColorfulJump")) {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                            text = "七彩跳变模式"
                        }
                    } else if (acActionclose!!.modeState.equals("BreathingLamp")) {
                        with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                            text = "呼吸灯模式"
                        }
                    }
                }

                //显示色盘
            } else if (acActionclose!!.state == "AdjustBrightness") {
                with(requireView().findViewById<TextView>(R.id.tmper_close)) {
                    visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tmper_close)
                        .setBackgroundResource(R.drawable.bg_color_white)
                }

                // Uses the same white-to-percent rounding as openSwitch. For example, white "255"
                // gives 1.00, which shows as 100%.
                var d2 = BigDecimal(acActionclose!!.white.toDouble().toString())
                    .divide(BigDecimal(255.0.toString()), 2, BigDecimal.ROUND_HALF_UP)
                    .toDouble()
                val rgbToHSV = (d2 * 100.0).roundToInt()

                with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                    text =
                        " | " + "亮度$rgbToHSV" + "% | " + acActionclose!!.duration + "档"
                }

            } else if (acActionclose!!.state == "AdjustColor") {
                with(requireView().findViewById<TextView>(R.id.tmper_close)) {
                    visibility = View.VISIBLE
                }

                // 是否开启白光方式
                if (acActionclose!!.red == "255" && acActionclose!!.green == "255" && acActionclose!!.blue == "255") {
                    requireView().findViewById<TextView>(R.id.tmper_close)
                        .setBackgroundResource(R.drawable.bg_color_white)
                } else {
                    requireView().findViewById<TextView>(R.id.tmper_close)
                        .setBackgroundColor(
                            Color.rgb(
                                acActionclose!!.red.toInt(),
                                acActionclose!!.green.toInt(),
                                acActionclose!!.blue.toInt()
                            )
                        )
                }

                val hsv2 = FloatArray(3)
                // The value component of HSV becomes the brightness percentage. For example, (255,
                // 128, 0) gives 1.0, which shows as 100%.
                Color.RGBToHSV(
                    acActionclose!!.red.toInt(), acActionclose!!.green.toInt(),
                    acActionclose!!.blue.toInt(), hsv2
                )
                with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                    text =
                        " | " + "亮度" + (hsv2[2] * 100).roundToInt() + "% | " + acActionclose!!.duration + "档"
                }
            }
            //close 状态下 延时时间为空 && 呼吸灯
        } else if (acActionclose!!.state == "SETMODE") {
            // 屏蔽close状态色盘
            with(requireView().findViewById<TextView>(R.id.tmper_close)) {
                visibility = View.GONE
            }
            if (!acActionclose!!.modeState.isNullOrEmpty()) {
                if (acActionclose!!.modeState.equals("ColorfulGradient")) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text = "七彩渐变模式"
                    }
                } else if (acActionclose!!.modeState.equals("ColorfulJump")) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text = "七彩跳变模式"
                    }
                } else if (acActionclose!!.modeState.equals("BreathingLamp")) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text = "呼吸灯模式"
                    }
                }
            }
            //close 状态下 延时时间为空 && 已经开启
        } else {
            // 屏蔽close状态色盘
            with(requireView().findViewById<TextView>(R.id.tmper_close)) {
                visibility = View.GONE
            }
            // OPEN shows the percentage when present, PAUSE gets its own label, and anything else
            // shows as closed.
            if (acActionclose!!.state == "OPEN") {
                if (!acActionclose!!.percentage.isNullOrEmpty()) {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text = "开启" + acActionclose!!.percentage + "%"
                    }
                } else {
                    with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                        text = "开启"
                    }
                }
            } else if (acActionclose!!.state == "PAUSE") {
                with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                    text = "暂停"
                }
            } else {
                with(requireView().findViewById<TextView>(R.id.tmper_duration_close)) {
                    text = "关闭"
                }
            }

        }
    }

    /**
     * Restarts both data loads. Each old job is cancelled before its replacement is stored, so
     * calling this again never leaves an older fetch writing results. The combined-control fetch
     * throws before launching if zigbeeMac or productType is null.
     */
    override fun initChildData() {
        job2?.cancel()
        job2 = safeLaunch(this, {
            viewModel.fetchCombinedControl(
                mDevice!!.zigbeeMac!!,
                mDevice!!.productType!!,
                mDevice!!.gatewayId
            )
        })
        job3?.cancel()
        job3 = safeLaunch(this, initChildDataAction(this))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(relayDeviceEvent: RelayDeviceEvent) {
        var controlItem: MqttDeviceRelay = Gson().fromJson(
            relayDeviceEvent.data,
            MqttDeviceRelay::class.java
        )
        // A reply from this device counts when any one of these matches: device type "8A", type
        // "relay" or state "00".
        if (controlItem.zigbeeMac == mDevice.zigbeeMac && (controlItem.deviceType.equals("8A") ||
                controlItem.type.equals("relay") || controlItem.state.equals("00"))
        ) {
            //关闭网络加载
            CommonLoadingDialog.dismiss()
            // Setting this before any revert timer finishes makes failMqtt's onFinish leave the
            // switches alone, so the state from the device's reply is kept.
            mqttswitch = true
            initView1()
            // Applies the reply's controlType to the switches and rows only when the reply carries
            // one.
            controlItem.controlType?.let { isMqttSwitch(it) }
            job5?.cancel()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(linkageDeviceEvent: LinkageDeviceEvent) {
        var controlItem: MqttDeviceLinkage = Gson().fromJson(
            linkageDeviceEvent.data,
            MqttDeviceLinkage::class.java
        )
        if (controlItem.zigbeeMac == mDevice.zigbeeMac && (controlItem.deviceType.equals("8A") ||
                controlItem.type.equals("linkage") || controlItem.state.equals("00"))
        ) {
            initView1()
            job5?.cancel()
        }
    }


    /**
     * Wires the row clicks and the two switch listeners. The switch listeners come from
     * sbActuationListener and sbJsqListener, so state changes made with the NoEvent setters
     * elsewhere in this class do not trigger them.
     */
    override fun bindChildListener() {

        requireView().findViewById<SimpleItemView>(R.id.item_joint_control).setOnClickListener {
            val intent = Intent(activity as Context, DeviceJointControlActivity::class.java)
            intent.putExtra("device", mDevice as Parcelable)
            startActivity(intent)
        }

        requireView().findViewById<SwitchButton>(R.id.sb_actuation)
            .setOnCheckedChangeListener(sbActuationListener(this))

        requireView().findViewById<SwitchButton>(R.id.sb_jsq)
            .setOnCheckedChangeListener(sbJsqListener(this))

        // Users of a shared home only get a toast. Otherwise the device is posted as a sticky
        // event before the activity starts, so a subscriber that registers later still receives
        // it.
        requireView().findViewById<LinearLayout>(R.id.ll_open).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                val intent = Intent(context, UpdateSwitchInForActivity::class.java)
                intent.putExtra("arraylinkage", arrayLinkageEntity as Serializable)
                EventBus.getDefault().postSticky(mDevice!!)
                startActivity(intent)
            }
        }

        // Behaves exactly like the ll_open click, including the shared-home check, the sticky
        // device post and the same target activity.
        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                val intent = Intent(context, UpdateSwitchInForActivity::class.java)
                intent.putExtra("arraylinkage", arrayLinkageEntity as Serializable)
                EventBus.getDefault().postSticky(mDevice!!)
                startActivity(intent)
            }
        }

        // Deleting is refused for shared-home users, and everyone else gets a confirmation dialog
        // first.
        requireView().findViewById<CardView>(R.id.card_delete).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                showUnbindDialog()
            }
        }

    }

    /**
     * Builds a confirmation dialog whose message includes the device name. Only the positive
     * button gets a listener, which comes from unbindPositiveListener with this dialog and
     * fragment. The dialog is shown under the tag "unbind" in the child fragment manager.
     */
    private fun showUnbindDialog() {
        val msg = "确认解绑" + mDevice!!.name + "的联动关系吗?"
        val dialog = CommonDialog(
            "解绑联动关系", msg,
            getString(R.string.common_cancel), getString(R.string.common_sure2)
        )
        dialog.setPositiveListener(unbindPositiveListener(dialog, this))
        dialog.show(childFragmentManager, "unbind")
    }

    // 根据网关返回的控制类型同步开关状态和联动设置的显示
    fun isMqttSwitch(controlType: String) {
        // Only an exact "OPEN" takes the first branch, while initChildView and failMqtt test with
        // contains. With OPEN, the main switch turns on and the linkage, delete and actuation rows
        // are hidden. Any other value turns it off and shows the linkage and actuation rows.
        if (controlType == "OPEN") {
            requireView().findViewById<SwitchButton>(R.id.sb_jsq).setCheckedNoEvent(true)
            requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_liandong).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.item_delete).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_delete).visibility = View.GONE

            requireView().findViewById<RelativeLayout>(R.id.item_actuation_switch).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.line_actuation).visibility = View.GONE
        } else {
            // The actuation switch follows the _00 or _01 suffix the same way initChildView does.
            // It is set before the main switch is turned off.
            if (controlType.contains("_00")) {
                requireView().findViewById<SwitchButton>(R.id.sb_actuation).setCheckedNoEvent(false)
            } else if (controlType.contains("_01")) {
                requireView().findViewById<SwitchButton>(R.id.sb_actuation).setCheckedNoEvent(true)
            }
            requireView().findViewById<SwitchButton>(R.id.sb_jsq).setCheckedNoEvent(false)

            requireView().findViewById<SimpleItemInForView>(R.id.item_device_liandong).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_liandong).visibility = View.VISIBLE

            requireView().findViewById<RelativeLayout>(R.id.item_actuation_switch).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.line_actuation).visibility = View.VISIBLE
        }
    }

    //超时未收到回复时还原开关状态
    fun failMqtt(controlType: String) {
        // Cancelling first means only the latest command's timer can revert the switches. The 100
        // ms tick does nothing, and only onFinish after 5000 ms matters.
        uptimer?.cancel()
        uptimer = object : CountDownTimer(5000L, 100L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Reverts only if no relay reply set mqttswitch in the meantime. Each switch gets
                // the opposite of the requested state. For example, a command containing
                // "CLOSE_01" puts sb_jsq back on and sb_actuation back off.
                if (!mqttswitch) {
                    CommonLoadingDialog.dismiss()

                    if (controlType.contains("OPEN")) {
                        requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                            .setCheckedNoEvent(false)
                    } else if (controlType.contains("CLOSE")) {
                        requireView().findViewById<SwitchButton>(R.id.sb_jsq)
                            .setCheckedNoEvent(true)

                        if (controlType.contains("_00")) {
                            requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                                .setCheckedNoEvent(true)
                        } else if (controlType.contains("_01")) {
                            requireView().findViewById<SwitchButton>(R.id.sb_actuation)
                                .setCheckedNoEvent(false)
                        }
                    }
                }
            }
        }
        (uptimer as CountDownTimer).start()
    }

    override fun onDestroyView() {
        // Cancelling here keeps onFinish from calling requireView after the view is gone, because
        // requireView throws in that case. Clearing the field to null also stops a later cancel
        // from reaching the old timer.
        uptimer?.cancel()
        uptimer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering happens here and not in onDestroyView, so the sticky subscriptions stay
        // active until the fragment itself is destroyed. The isRegistered guard keeps a second
        // call from failing.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }




    companion object {

        /**
         * Only calls the constructor. The device is held by the instance and is not put into an
         * arguments bundle.
         */
        fun newInstance(device: Device): PolarColorPanelFragment {
            return PolarColorPanelFragment(device)
        }
    }
}
