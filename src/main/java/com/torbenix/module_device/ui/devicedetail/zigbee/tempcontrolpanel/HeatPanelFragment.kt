/*
 * Runs a heating control panel screen for a single device, with the slider limited to 10–35.
 * initView collects the device flow from the view model, parses each update's actions JSON into
 * the view model's shared acPanelAction, and refreshes the temperature text, slider and switch
 * state. The click and slider listeners read that same acPanelAction to work out the next switch
 * state or temperature, then send the command through the view model.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.tempcontrolpanel

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_heat_panel.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class HeatPanelFragment(device: Device) : BaseDeviceDetailFragment<TempControlPanelViewModel>(device) {
    override fun getLayoutId() = R.layout.fragment_heat_panel

    override fun initView() {
        seekbar_temp.setMaxValue(35f)
        seekbar_temp.setMinValue(10f)

        safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch {

                }.collect {
                    mDevice = it
                    with(viewModel) {
                        // When actions is null, the earlier acPanelAction is kept, so the screen
                        // shows the last parsed state.
                        if (it.actions != null) {
                            viewModel.acPanelAction = Gson().fromJson(it.actions, ACPanelAction::class.java)
                        }
                        val acPanelAction = viewModel.acPanelAction
                        tv_temp.text = acPanelAction.temperature
                        seekbar_temp.setCurrentValue(acPanelAction.temperature.toFloat())
                        cv_ac_switch.isSelected = acPanelAction.switchState == "01"
                    }
                }
        }
    }

    override fun initData() {
    }

    override fun bindListener() {
        cv_ac_switch.setOnClickListener {
            vibrate()
            safeLaunch {
                // This inverts the stored state: "01" gives false (turn off), and any other value
                // gives true. acPanelAction itself changes only when the device flow emits again.
                val switchState = viewModel.acPanelAction.switchState != "01"
                viewModel.controlACSwitch(mDevice, switchState)
                cv_ac_switch.isSelected = switchState
            }
        }
        cv_temp_plus.setOnClickListener {
            vibrate()
            safeLaunch {
                if (checkDeviceSwitch()) {
                    // Steps from the last reported temperature, not the displayed text: 35 stays
                    // 35 but is still sent, and 20 becomes 21.
                    var temp = viewModel.acPanelAction.temperature.toInt()
                    if (temp < 35) temp++
                    tv_temp.text = temp.toString()
                    viewModel.controlHeatTemp(mDevice, temp)
                }
            }
        }

        cv_temp_reduce.setOnClickListener {
            vibrate()
            safeLaunch {
                if (checkDeviceSwitch()) {
                    var temp = viewModel.acPanelAction.temperature.toInt()
                    if (temp > 10) temp--
                    tv_temp.text = temp.toString()
                    viewModel.controlHeatTemp(mDevice, temp)
                }
            }
        }
        // The text follows every movement, but a command is sent only when finish is true, so once
        // per drag.
        seekbar_temp.setOnProgressChangeListener { value, finish ->
            safeLaunch {
                if (checkDeviceSwitch()) {
                    tv_temp.text = value.toString()
                    if (finish) {
                        viewModel.controlHeatTemp(mDevice, value)
                    }
                }
            }
        }
    }

    /**
     * 检查是否打开开关
     * @return Boolean
     */
    private fun checkDeviceSwitch(): Boolean {
        // Temperature commands need switchState "01"; otherwise a toast asks the user to turn the
        // device on first.
        if (viewModel.acPanelAction.switchState != "01") {
            ToastUtils.showToast(R.string.device_detail_device_open_first)
            return false
        }
        return true
    }

    companion object {
        fun newInstance(device: Device) = HeatPanelFragment(device)
    }
}
