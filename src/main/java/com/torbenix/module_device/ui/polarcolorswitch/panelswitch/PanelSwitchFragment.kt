/*
 * Shows and toggles the on/off state of one panel switch device. initView collects the device
 * record from the view model and mirrors its switchState into the switch's selected flag and
 * status text. A tap flips the state on screen, stores it with updateByswitchState, then sends it
 * with controlDeviceSwitch.
 */
package com.torbenix.module_device.ui.polarcolorswitch.panelswitch

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import kotlinx.android.synthetic.main.panel_switch_fragment.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch

class PanelSwitchFragment(device: Device) : BaseDeviceDetailFragment<PanelSwitchViewModel>(device) {
    companion object{
        fun newInstance(device: Device): PanelSwitchFragment{
            return PanelSwitchFragment(device)
        }
    }


    override fun getLayoutId(): Int = R.layout.panel_switch_fragment
    override fun initView() {
        safeLaunch {
            // The empty catch ends collection quietly on a flow error, so the view stops updating
            // without reporting anything.
            viewModel.observeDevice(mDevice!!.id).catch { }.collect{
                // Only "01" counts as on; any other value, null included, shows the off state.
                switch_panel.isSelected = it.switchState=="01"
                if(it.switchState.equals("01")){
                    switch_tv.text ="已开启"
                }else{
                    switch_tv.text ="已关闭"
                }
            }
        }

    }

    override fun bindListener() {
        switch_panel.setOnClickListener {
            val device = mDevice
            vibrate()
            device?.let {
                safeLaunch {
                    // Toggle the UI first, then persist the new state and send it to the device
                    device.switchState = if (switch_panel.isSelected) "02" else "01"
                    switch_tv.text = if(switch_panel.isSelected ) "已关闭" else "已开启"
                    switch_panel.isSelected = !switch_panel.isSelected

                    // Storing comes before the control call, and both use the value just set.
                    viewModel.updateByswitchState(device.id, device.switchState!!)
                    viewModel.controlDeviceSwitch(device)
                }
            }

        }
    }

    override fun initData() {
    }


}
