/*
 * Shows a Zigbee plug's detail screen: it sets up the usage chart's axes, toggles the switch on
 * tap, opens the electricity log screen, and refreshes the state label, switch card and four usage
 * readings each time onDeviceChanged receives a device. A tap flips the card's selection at once
 * and sends the device, with its switchState flipped, through the view model. onDeviceChanged then
 * sets the card again from the device's reported state. The usage readings come from the device's
 * actions JSON, parsed into PlugAction.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.plug

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.electriclog.ElectricLogActivity
import com.torbenix.module_device.widget.LineChartView
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.PlugAction
import com.google.gson.Gson
import java.util.Calendar
import okhttp3.internal.format
import pers.dpal.common.extension.safeLaunch

/**
 * 插座详情
 */
class PlugFragment(device: Device) : ZigbeeDeviceDetailFragment<PlugViewModel>(device) {
    companion object {
        fun newInstance(device: Device) = PlugFragment(device)
    }

    override fun getChildLayoutId(): Int = R.layout.fragment_plug

    override fun initChildView() {
        // The state label is made visible here because onDeviceChanged writes the on or off text
        // into it.
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.VISIBLE
        requireView().findViewById<LineChartView>(R.id.chart_electricity_log).run {
            setXAxisUnit("时/天")
            setYAxisUnit("时/度")
            // The X axis is fixed to the range 0 to 24. Both axes show values cut to whole
            // numbers, so 23.9 is labelled 23.
            setXAxisMaxValue(24f)
            setXAxisMinValue(0f)
            setXAxisMinCount(9)
            setXValueFormat(fun(value: Float): String = value.toInt().toString())
            setYValueFormat(fun(value: Float): String = value.toInt().toString())
        }
    }

    override fun initChildData() {
        Calendar.getInstance()
        safeLaunch {
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<CardView>(R.id.cv_switch).setOnClickListener {
            // The selection flips before the request, so the card responds at once.
            // onDeviceChanged later sets it again from switchState.
            requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
                !requireView().findViewById<CardView>(R.id.cv_switch).isSelected
            val device = mDevice
            safeLaunch {
                // "01" becomes "02", and any other value, null included, becomes "01". This
                // changes the fragment's own mDevice object, not a copy.
                device.switchState = if (device.switchState == "01") "02" else "01"
                viewModel.controlDeviceSwitch(device)
            }
        }
    requireView().findViewById<TextView>(R.id.tv_electricity_log_more).setOnClickListener {
            val intent = Intent(context, ElectricLogActivity::class.java)
            // The whole device is passed under this exact key string, so the receiving side has to
            // read the same key.
            intent.putExtra("electirc_device",mDevice)
            startActivity(intent)
        }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        // Only "01" counts as on. Any other value shows the closed text and deselects the card.
        requireView().findViewById<TextView>(R.id.tv_device_state1).text =
            if (device.switchState == "01") "已开启" else "已关闭"
        requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
            device.switchState == "01"
        // Null or empty actions skip parsing, and all four readings show zero.
        if (TextUtils.isEmpty(device.actions)) {
            requireView().findViewById<TextView>(R.id.tv_use_info_power).text = "0瓦"
            requireView().findViewById<TextView>(R.id.tv_use_info_voltage).text = "0伏"
            requireView().findViewById<TextView>(R.id.tv_use_info_electricity).text = "0安"
            requireView().findViewById<TextView>(R.id.tv_use_info_electric_quantity).text = "0度"
        } else {
            // Each of the four PlugAction fields is converted to a float and formatted to two
            // decimals before its unit is added, e.g. 220.456 shows as 220.46伏.
            val plugAction = Gson().fromJson(device.actions, PlugAction::class.java)
            requireView().findViewById<TextView>(R.id.tv_use_info_power).text =
                format("%.2f", plugAction.gonglv.toFloat()) + "瓦"
            requireView().findViewById<TextView>(R.id.tv_use_info_voltage).text =
                format("%.2f", plugAction.dianya.toFloat()) + "伏"
            requireView().findViewById<TextView>(R.id.tv_use_info_electricity).text =
                format("%.2f", plugAction.dianliu.toFloat()) + "安"
            requireView().findViewById<TextView>(R.id.tv_use_info_electric_quantity).text =
                format("%.2f", plugAction.dianliang.toFloat()) + "度"
        }
    }
}
