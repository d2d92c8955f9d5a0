/*
 * Shows and controls a Zigbee clothes hanger. The light card, the rise, pause and lower buttons
 * and four mode cards send commands through the view model's flows. onDeviceChanged redraws the
 * labels and cards from the device's JSON actions string. The light card flips its selection
 * before its request, while mode cards change selection only when a mode call reports success.
 * Errors from each flow are caught and dropped, so a failed call changes no text or mode card.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.clotheshanger

import android.view.View

import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.ClothesHangerModeDialog
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ClothesHangerAction
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_clothes_hanger.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class ClothesHangerFragment(device: Device) :
    ZigbeeDeviceDetailFragment<ClothesHangerViewModel>(device) {

    companion object {
        fun newInstance(device: Device): ClothesHangerFragment {
            return ClothesHangerFragment(device)
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_clothes_hanger
    }

    override fun initChildView() {

    }

    override fun initChildData() {

    }

    override fun bindChildListener() {
        //照明控制
        cv_switch.setOnClickListener {
            vibrate()
            // A selected card means the light is on, so a tap sends "2" to turn it off; an
            // unselected card sends "1" to turn it on.
            mDevice.switchState = if (it.isSelected) "2" else "1"
            it.isSelected = !it.isSelected
            controlLight(mDevice.switchState!!)
        }
        //上升
        cv_func_rise.setOnClickListener {
            vibrate()
            // Height commands use 1 to rise, 4 to pause and 2 to lower; the result flow is
            // collected but not used.
            controlHeight(1)
        }
        //暂停
        cv_func_pause.setOnClickListener {
            vibrate()
            controlHeight(4)
        }
        //下降
        cv_func_decline.setOnClickListener {
            vibrate()
            controlHeight(2)
        }
        //烘干
        cv_mode_dry.setOnClickListener {
            vibrate()
            // A selected card means the mode is on, so a tap turns it off with switch 2; otherwise
            // the dialog is opened so the mode can be turned on.
            if (it.isSelected) {
                controlMode(1, 2)
            } else {
                showModeDialog(1)
            }
        }
        //风干
        cv_mode_air_dry.setOnClickListener {
            vibrate()
            if (it.isSelected) {
                controlMode(2, 2)
            } else {
                showModeDialog(2)
            }
        }
        //除菌
        cv_mode_disinfect.setOnClickListener {
            vibrate()
            if (it.isSelected) {
                controlMode(3, 2)
            } else {
                showModeDialog(3)
            }
        }
        //负离子
        cv_mode_anion.setOnClickListener {
            vibrate()
            if (it.isSelected) {
                controlMode(4, 2)
            } else {
                showModeDialog(4)
            }
        }
    }

    override fun onDeviceChanged(device: Device) {
        // With null or empty actions the view keeps whatever it showed before.
        if (!device.actions.isNullOrEmpty()) {
            val action = Gson().fromJson(device.actions, ClothesHangerAction::class.java)
            // The light counts as on only when lightState is exactly "01"; any other value shows
            // it as off.
            if (action.lightState == "01") {
                tv_device_state1.setText(R.string.clothes_hanger_light_on)
                tv_switch.text = "照明已开启"
            } else {
                tv_device_state1.setText(R.string.clothes_hanger_light_off)
                tv_switch.text = "照明已关闭"
            }
            // modeState is read as hex and each bit selects one card: for example "05" is 0b0101,
            // which selects dry (0x01) and disinfect (0x04).
            cv_mode_dry.isSelected = action.modeState.toInt(16) and 0x01 == 0x01
            cv_mode_air_dry.isSelected = action.modeState.toInt(16) and 0x02 == 0x02
            cv_mode_disinfect.isSelected = action.modeState.toInt(16) and 0x04 == 0x04
            cv_mode_anion.isSelected = action.modeState.toInt(16) and 0x08 == 0x08
            // Dry wins over air dry when both bits are set; disinfect or anion alone hide the
            // second status line.
            if (cv_mode_dry.isSelected) {
                tv_device_state2.visibility = View.VISIBLE
                tv_device_state2.text = "烘干"
            } else if (cv_mode_air_dry.isSelected) {
                tv_device_state2.visibility = View.VISIBLE
                tv_device_state2.text = "风干"
            } else {
                tv_device_state2.visibility = View.GONE
            }
        }
    }

    private fun controlLight(switchState: String) {
        safeLaunch(this) {
            viewModel.controlClothesHangerLight(mDevice, switchState.toInt()).catch {

            }.collect {
                // The label changes only on success, and "1" is the value that means the light was
                // turned on.
                if (it.success) {
                    if ("1" == switchState) {
                        tv_switch.text = "照明已开启"
                    } else {
                        tv_switch.text = "照明已关闭"
                    }
                }
            }
        }
    }

    private fun controlHeight(control: Int) {
        safeLaunch(this) {
            viewModel.controlClothesHangerHeight(mDevice, control).catch {

            }.collect {

            }
        }
    }

    /**
     * time defaults to 0, which is what the turn-off calls pass.
     */
    private fun controlMode(mode: Int, switch: Int, time: Int = 0) {
        safeLaunch(this) {
            viewModel.controlClothesHangerMode(mDevice, mode, switch, time).catch {

            }.collect {
                if (it.success) {
                    // Switch 1 selects the card; any other value, such as 2 for off, clears it.
                    when (mode) {
                        1 -> {
                            cv_mode_dry.isSelected = switch == 1
                        }
                        2 -> {
                            cv_mode_air_dry.isSelected = switch == 1
                        }
                        3 -> {
                            cv_mode_disinfect.isSelected = switch == 1
                        }
                        4 -> {
                            cv_mode_anion.isSelected = switch == 1
                        }
                    }
                }
            }
        }

    }

    private fun showModeDialog(mode: Int) {
        // Disinfect and anion open only when the parsed deviceStatus is "08", otherwise a toast is
        // shown; with empty actions the check is skipped and the dialog opens.
        if (mode == 3 || mode == 4) {
            if (!mDevice.actions.isNullOrEmpty()) {
                val action = Gson().fromJson(mDevice.actions, ClothesHangerAction::class.java)
                if (action.deviceStatus != "08") {
                    ToastUtils.showToast(R.string.clothes_hanger_mode_notice2)
                    return
                }
            }
        }
        val dialog = ClothesHangerModeDialog(mode)
        // The dialog's value becomes the time argument, with switch 1 turning the mode on.
        dialog.positiveListener = {
            controlMode(mode, 1, it)
        }
        dialog.show(childFragmentManager, "mode")
    }

}
