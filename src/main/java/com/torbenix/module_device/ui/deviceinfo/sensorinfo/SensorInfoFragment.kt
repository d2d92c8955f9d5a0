/*
 * Shows and edits settings for sensor devices: a push-notification mode, a night-light time for
 * one device model, and temperature and humidity alarm ranges for another. initChildView reads the
 * device's pushType, od and actions JSON to fill the rows. bindChildListener opens dialogs that
 * send changes through the view model or modifyDevice. The four threshold fields hold values in a
 * byte-swapped four-digit form. getTrueData turns them into readable numbers, getHexData turns
 * dialog input back, and every range request sends all four fields together.
 */
package com.torbenix.module_device.ui.deviceinfo.sensorinfo

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.LightTimeDialog
import com.torbenix.module_device.dialog.TempAndHumiDialog
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.NightLightTimeAction
import com.torbenix.service_device.deviceaction.TempAndHumSensorAction
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import layout.SelectOptionsDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class SensorInfoFragment(mDevice: Device) : DeviceInfoFragment<SensorInfoViewModel>(mDevice) {

    /**
     * Encoded alarm thresholds of four digits each. "0000" decodes to "0" and is the fallback when
     * the actions JSON has no value, so the ranges show 0 until the device reports one.
     */
    private var tempTop = "0000"
    private var tempBottom = "0000"

    private var humTop = "0000"
    private var humBottom = "0000"

    companion object {
        fun newInstance(device: Device): SensorInfoFragment {
            return SensorInfoFragment(device)
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_sensor_info
    }

    override fun initChildView() {
        // pushType 1 to 4 follow the order of the options in showPushSetDialog, whose listener
        // stores index + 1. Any other value leaves the row's content as the layout set it.
        if (mDevice.pushType == 1) {
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("布防撤防都推送")
        } else if (mDevice.pushType == 2) {
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("布防时推送")
        } else if (mDevice.pushType == 3) {
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("撤防时推送")
        } else if (mDevice.pushType == 4) {
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("永不推送")
        }

        // Only the device with this od gets the night-light row; its separator line is made
        // visible with it.
        if (mDevice.od == "0FAA8105") {
            requireView().findViewById<SimpleItemView>(R.id.item_light_time).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_light_time).visibility = View.VISIBLE
            val nightLightTime = Gson().fromJson(mDevice.actions, NightLightTimeAction::class.java)?.nightLightTime
            // A missing or empty nightLightTime, including a null result from parsing actions,
            // falls through to the 30 second label.
            if (!TextUtils.isEmpty(nightLightTime)) {
                // "00" and "FF" are special values shown as always off and always on instead of a
                // number of seconds.
                if (TextUtils.equals(nightLightTime, "00")) {
                    requireView().findViewById<SimpleItemView>(R.id.item_light_time)
                        .setContent("常灭")
                } else if (TextUtils.equals(nightLightTime, "FF")) {
                    requireView().findViewById<SimpleItemView>(R.id.item_light_time)
                        .setContent("常亮")
                } else {
                    // Other values are read as hexadecimal seconds, so "1E" shows as 30秒 and "0A"
                    // as 10秒.
                    val time = nightLightTime.toString().toInt(16)
                    requireView().findViewById<SimpleItemView>(R.id.item_light_time)
                        .setContent("${time}秒")
                }
            } else {
                requireView().findViewById<SimpleItemView>(R.id.item_light_time).setContent("30秒")
            }
        } else if (mDevice.od == "0FBEA002") {//温湿度传感器
            requireView().findViewById<LinearLayout>(R.id.ll_temp_humidity_range).visibility = View.VISIBLE
            val sensorAction: TempAndHumSensorAction? =
                Gson().fromJson(mDevice.actions, TempAndHumSensorAction::class.java)
            // The JSON names the lower bounds "Gorge", so tempAlarmGorge and humidityAlarmGorge
            // fill the Bottom fields.
            tempTop = sensorAction?.tempAlarmTop ?: "0000"
            tempBottom = sensorAction?.tempAlarmGorge ?: "0000"
            humTop = sensorAction?.humidityAlarmTop ?: "0000"
            humBottom  = sensorAction?.humidityAlarmGorge ?: "0000"
            requireView().findViewById<SimpleItemView>(R.id.item_temp_range)
                .setContent("${getTrueData(tempBottom)}℃—${getTrueData(tempTop)}℃")
            requireView().findViewById<SimpleItemView>(R.id.item_humidity_range)
                .setContent("${getTrueData(humBottom)}%—${getTrueData(humTop)}%")
        }
    }

    override fun initChildData() {

    }

    override fun bindChildListener() {
        requireView().findViewById<SimpleItemView>(R.id.item_putsh_set).setOnClickListener {
            safeLaunch {
                // When the id_shared_home flag is set, the user only gets a toast saying a shared
                // home lacks this permission. Every editing row makes this same check; the
                // light-time row makes it after the dialog is confirmed.
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                } else {
                    showPushSetDialog()
                }
            }
        }

        requireView().findViewById<SimpleItemView>(R.id.item_light_time).setOnClickListener {
            // A new dialog is built on each click; its positive listener receives the chosen value
            // as it, which is sent to controlLightTime.
            val dialog = LightTimeDialog()
            dialog.setPositiveListener {
                dialog.safeLaunch {
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                    } else {
                        // Flow errors go to an empty catch, so they produce no message. Only a
                        // response with success false shows its msg.
                        viewModel.controlLightTime(mDevice, it).catch { e ->
                        }.collect { response ->
                            if (response.success) {
                                ToastUtils.showToast("设置夜灯时间成功")
                                if (TextUtils.equals(it, "00")) {
                                    requireView().findViewById<SimpleItemView>(R.id.item_light_time)
                                        .setContent("常灭")
                                } else if (TextUtils.equals(it, "FF")) {
                                    requireView().findViewById<SimpleItemView>(R.id.item_light_time)
                                        .setContent("常亮")
                                } else {
                                    requireView().findViewById<SimpleItemView>(R.id.item_light_time)
                                        .setContent("${it}秒")
                                }

                            } else {
                                ToastUtils.showToast(response.msg)
                            }
                        }
                    }
                }
            }
            dialog.show(childFragmentManager, "light_time")
        }

        requireView().findViewById<SimpleItemView>(R.id.item_humidity_range).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                val dlg = TempAndHumiDialog(
                    "湿度范围(单位:%)", getTrueData(humBottom), getTrueData(humTop)
                )
                // gorge is the lower bound and top the upper, matching the order the current
                // values were passed to the dialog. Both are encoded before the request.
                dlg.setPositiveListener { gorge, top ->
                    humTop = getHexData(top)
                    humBottom = getHexData(gorge)
                    dlg.safeLaunch {
                        // The request carries both ranges, so the current temperature fields are
                        // sent along unchanged.
                        viewModel.controlTempHumSensorRange(mDevice, tempTop, tempBottom, humTop, humBottom)
                            .collect { response ->
                                if (response.success) {
                                    requireView().findViewById<SimpleItemView>(R.id.item_humidity_range)
                                        .setContent("${getTrueData(humBottom)}%—${getTrueData(humTop)}%")
                                } else {
                                    ToastUtils.showToast(response.msg)
                                }
                            }
                    }
                }
                dlg.show(childFragmentManager, "humidity")
            }
        }

        requireView().findViewById<SimpleItemView>(R.id.item_temp_range).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                val dlg = TempAndHumiDialog(
                    "温度范围(单位:℃)", getTrueData(tempBottom), getTrueData(tempTop)
                )
                dlg.setPositiveListener { gorge, top ->
                    tempTop = getHexData(top)
                    tempBottom = getHexData(gorge)
                    dlg.safeLaunch {
                        // As with humidity, the unchanged humidity fields are sent alongside the
                        // new temperature bounds.
                        viewModel.controlTempHumSensorRange(mDevice, tempTop, tempBottom, humTop, humBottom)
                            .collect { response ->
                                if (response.success) {
                                    requireView().findViewById<SimpleItemView>(R.id.item_temp_range)
                                        .setContent("${getTrueData(tempBottom)}℃—${getTrueData(tempTop)}℃")
                                } else {
                                    ToastUtils.showToast(response.msg)
                                }
                            }
                    }
                }
                dlg.show(childFragmentManager, "humidity")
            }
        }
    }


    /**
     * Rounds the input to one decimal, drops the point, left-pads to four digits, then puts the
     * last two digits first. Example: "25.36" becomes 253.6, rounds to 254, and 25.4 gives "254".
     * That pads to "0254" and returns "5402". Whole numbers keep their trailing zero: "25" gives
     * "25.0", "250", "0250" and returns "5002".
     */
    private fun getHexData(data: String): String {
        val nums = data.toFloat()
        val roundedNumber =
            Math.round(nums * 10).toFloat() / 10 //这里的10就是精度，如果要保留2位小数这里修改为100，3位小数为1000，依此类推
        val decimalDataHex = roundedNumber.toString().replace(".", "")
        var trans = decimalDataHex
        while (trans.length < 4) {
            trans = "0$trans"
        }
        // Splitting at index 2 swaps the two-digit halves, which getTrueData undoes by splitting
        // the same way.
        val beforeHex = trans.substring(0, 2)
        val afterHex = trans.substring(2)
        return "${afterHex}$beforeHex"
    }

    /**
     * Undoes getHexData for four-digit input, for example "5402" becomes "0254", and 254 / 10
     * gives "25.4". The input must have at least two characters for substring to work.
     */
    private fun getTrueData(data: String): String {
        // 前后两位互换后按十进制解析，再除以10得到实际值
        val beforeHex = data.substring(0, 2)
        val afterHex = data.substring(2)
        val trans = "$afterHex$beforeHex".toFloat() / 10
        // A zero result returns "0" rather than "0.0", so the default "0000" displays as a plain
        // 0.
        return if (trans == 0f) "0" else trans.toString()
    }

    /**
     * The option positions become pushType values 1 to 4. Choosing one sets the row label to the
     * chosen text, stores the type on mDevice and then calls modifyDevice.
     */
    fun showPushSetDialog() {
        val pushList = arrayListOf(
            getString(R.string.device_info_push_all),
            getString(R.string.device_info_push_protection),
            getString(R.string.device_info_push_removal),
            getString(R.string.device_info_push_all_no)
        )
        val dialog = SelectOptionsDialog(getString(R.string.device_info_push_set), pushList)
        dialog.setPositiveListener { push: String, index: Int ->
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set).setContent(push)
            mDevice.pushType = index + 1
            modifyDevice()
        }
        dialog.show(childFragmentManager, "push")
    }
}
