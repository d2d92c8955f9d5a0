/*
 * Shows one switch-panel device as a tappable image with a text label, and keeps both in step with
 * the device's switchState. initView subscribes to the view model's device stream and repaints the
 * image and label on each emission. bindListener flips the local view state on a tap and then
 * sends the new state through the view model. The tap writes the new switchState onto the device
 * before the coroutine starts, so both view-model calls read that value.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel.newswitchpanel

import android.widget.ImageView
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel.CombinedControlRVAdapter
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch

class NewSwitchPanelFragment constructor(device: Device) :
    BaseDeviceDetailFragment<NewSwitchPanelViewModel>(device) {

    companion object {
        fun newInstance(device: Device): NewSwitchPanelFragment {
            return NewSwitchPanelFragment(device)
        }
    }

    val combinedControlRVAdapter = CombinedControlRVAdapter()

    override fun getLayoutId(): Int {
        return R.layout.new_switch_panel_fragment
    }

    override fun initView() {
        safeLaunch {
            // Each emitted device repaints the view: a switchState of "01" selects the image and
            // shows the first label, and any other value deselects it and shows the second.
            viewModel.observeDevice(mDevice!!.id)
                .catch {
                    // errors while observing the device are ignored
                }.collect {
                    requireView().findViewById<ImageView>(R.id.cv_switch).isSelected =
                        it.switchState == "01"
                    if (it.switchState.equals("01")) {
                        requireView().findViewById<TextView>(R.id.tv_switch).text = "已开启"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_switch).text = "已关闭"
                    }
                }
        }
    }

    override fun bindListener() {
        requireView().findViewById<ImageView>(R.id.cv_switch).run {
            setOnClickListener {
                val device = mDevice
                vibrate()
                // The new state is the opposite of what the image shows now: a selected image
                // gives "02", otherwise "01". The state and the label are both worked out from the
                // old selection, so the selection flip below must come after them.
                device.switchState =
                    if (requireView().findViewById<ImageView>(R.id.cv_switch).isSelected) "02" else "01"
                requireView().findViewById<TextView>(R.id.tv_switch).text =
                    if (requireView().findViewById<ImageView>(R.id.cv_switch).isSelected) "已关闭" else "已开启"
                requireView().findViewById<ImageView>(R.id.cv_switch).isSelected =
                    !requireView().findViewById<ImageView>(R.id.cv_switch).isSelected
                // The state is first stored by device id, then the whole device, already carrying
                // the new switchState, is passed on for control.
                safeLaunch {
                    viewModel.updateByswitchState(
                        device.id,
                        device.switchState!!
                    )
                    viewModel.controlDeviceSwitch(device)
                }
            }
        }
    }

    override fun initData() {
    }
}
