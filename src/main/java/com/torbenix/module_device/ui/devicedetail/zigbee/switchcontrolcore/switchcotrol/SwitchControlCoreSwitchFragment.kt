/*
 * Drives the on/off tab of a switch control core device. initView mirrors the stored switchState
 * onto the switch image and onto a status label in the parent fragment. bindListener flips the
 * image locally, writes the new state to storage and then sends it to the device. Both paths share
 * mDevice and reach the label through activityClass.switchControlCoreFragment, which may be null.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.switchcotrol

import android.widget.ImageView
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.SwitchControlCoreFragment.activityClass
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch

class SwitchControlCoreSwitchFragment(device: Device) : BaseDeviceDetailTabFragment<SwitchControlCoreSwitchViewModel>(device) {

    override fun getLayoutId() = R.layout.switch_control_core_switch_fragment

    override fun initView() {
        safeLaunch {
            // Flow errors are dropped here, which ends collection with no change to the view.
            viewModel.observeDevice(mDevice!!.id)
                .catch { }
                .collect {
                    // Only the exact value "01" selects the image; "02", null or any other value
                    // shows it unselected.
                    requireView().findViewById<ImageView>(R.id.cv_control_core_switch).isSelected = it.switchState == "01"
                    if(it.switchState.equals("01")){
                        // The label is set only while the parent fragment reference exists;
                        // otherwise only the image changes.
                        if (activityClass.switchControlCoreFragment != null) {
                            val view= activityClass.switchControlCoreFragment?.requireView()?.findViewById<TextView>(R.id.tv_switch_control_core)
                            view?.text = "已开启"
                        }
                    } else {
                        if (activityClass.switchControlCoreFragment != null) {
                            val view= activityClass.switchControlCoreFragment?.requireView()?.findViewById<TextView>(R.id.tv_switch_control_core)
                            view?.text = "已关闭"
                        }
                    }
                }
        }
    }

    override fun initData() {

    }

    override fun bindListener() {
        requireView().findViewById<ImageView>(R.id.cv_control_core_switch).setOnClickListener { v ->
            vibrate()
            // The new state comes from the selection before the flip: selected gives "02",
            // unselected gives "01".
            mDevice.switchState = if (requireView().findViewById<ImageView>(R.id.cv_control_core_switch).isSelected) "02" else "01"
            // Flipping at once updates the image before any storage or network call finishes.
            requireView().findViewById<ImageView>(R.id.cv_control_core_switch).isSelected = !requireView().findViewById<ImageView>(R.id.cv_control_core_switch).isSelected
            if (activityClass.switchControlCoreFragment != null) {
                val view= activityClass.switchControlCoreFragment?.requireView()?.findViewById<TextView>(R.id.tv_switch_control_core)
                // The label reads the already-flipped selection, so it matches the state stored in
                // mDevice.
                view?.text = if (requireView().findViewById<ImageView>(R.id.cv_control_core_switch).isSelected) "已开启" else "已关闭"
            }
            safeLaunch {
                // Local storage is written before the control command, so the observed flow
                // already holds the new state.
                viewModel.updateByswitchState(mDevice.id,mDevice.switchState!!)
                viewModel.controlDeviceSwitch(mDevice)
            }
        }
    }

    companion object {
        fun newInstance(device: Device) = SwitchControlCoreSwitchFragment(device)
    }

}
