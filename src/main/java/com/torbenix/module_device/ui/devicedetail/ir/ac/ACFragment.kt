/*
 * Shows an air conditioner's state on a device detail screen and sends control commands for it.
 * initView subscribes to the device's flow. On each emission it parses the device's actions JSON
 * into the view model's ACAction, then redraws mode, wind speed, temperature and power from that
 * object. Each handler in bindListener first edits the same shared ACAction, usually also setting
 * isOpen to true, and then asks the view model to send the one changed setting for the current
 * mDevice. The next emission replaces acAction whenever actions is non-null, so local edits last
 * only until the device reports back.
 */
package com.torbenix.module_device.ui.devicedetail.ir.ac

import android.widget.SeekBar

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_ac.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.ArcSeekBar

class ACFragment(mDevice: Device) : BaseDeviceDetailFragment<ACViewModel>(mDevice) {

    private val windSpeeds = arrayOf("自动", "低速", "中速", "高速")
    /**
     * Indexed directly by ACAction.mode, so mode must lie in 0 to 4 or modes[action.mode] throws.
     */
    val modes = arrayOf("自动", "制冷", "除湿", "新风", "制热")


    companion object {
        fun newInstance(device: Device): ACFragment {
            return ACFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ac
    }

    override fun initView() {
        // 16 to 30 is the same range that the plus and minus buttons clamp to.
        seekbar_temp.apply {
            maxValue = 30f
            minValue = 16f
        }

        safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch { }
                .collect {
                    // Keeps mDevice current so that later control calls pass the latest device
                    // record.
                    mDevice = it
                    // When actions is null, the previous acAction is kept and redrawn unchanged.
                    it.actions?.let { action ->
                        viewModel.acAction =
                            Gson().fromJson(action, ACAction::class.java)
                    }

                    val action = viewModel.acAction
                    tv_mode.text = modes[action.mode]
                    // Exactly one mode view is selected for any mode from 0 to 4. Mode 3 maps to
                    // cv_mode_fresh_air and mode 4 to cv_mode_heating, out of view order.
                    cv_fan_switch.isSelected = action.mode == 0
                    cv_fan_shake.isSelected = action.mode == 1
                    cv_fan_speed.isSelected = action.mode == 2
                    cv_mode_heating.isSelected = action.mode == 4
                    cv_mode_fresh_air.isSelected = action.mode == 3
                    seekbar_speed.progress = action.airSpeed
                    tv_temp.text = action.tem.toString()
                    seekbar_temp.setCurrentValue(action.tem)
                    cv_ac_switch.isSelected = action.isOpen
                }
        }
    }

    override fun initData() {
    }

    override fun bindListener() {
        cv_ac_switch.setOnClickListener {
            safeLaunch {
                vibrate()
                // Toggles locally first, so the button shows the new state before the command is
                // sent.
                viewModel.acAction.apply { isOpen = !isOpen }
                cv_ac_switch.isSelected = viewModel.acAction.isOpen
                viewModel.controlACSwitch(mDevice, viewModel.acAction.isOpen)
            }
        }

        // Mode buttons only change acAction. Their selected state is refreshed by the next device
        // emission in initView.
        cv_fan_switch.setOnClickListener {
            safeLaunch {
                vibrate()
                viewModel.acAction.apply {
                    isOpen = true
                    mode = 0
                }
                viewModel.controlACMode(mDevice, 0)
            }
        }

        cv_fan_shake.setOnClickListener {
            safeLaunch {
                vibrate()
                viewModel.acAction.apply {
                    isOpen = true
                    mode = 1
                }
                viewModel.controlACMode(mDevice, 1)
            }
        }

        cv_fan_speed.setOnClickListener {
            safeLaunch {
                vibrate()
                viewModel.acAction.apply {
                    isOpen = true
                    mode = 2
                }
                viewModel.controlACMode(mDevice, 2)
            }
        }

        cv_mode_heating.setOnClickListener {
            safeLaunch {
                vibrate()
                viewModel.acAction.apply {
                    isOpen = true
                    mode = 4
                }
                viewModel.controlACMode(mDevice, 4)
            }
        }

        cv_mode_fresh_air.setOnClickListener {
            safeLaunch {
                vibrate()
                viewModel.acAction.apply {
                    isOpen = true
                    mode = 3
                }
                viewModel.controlACMode(mDevice, 3)
            }
        }

        seekbar_speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Sent only when the drag ends, without vibration, using the bar's final progress as
            // the wind speed.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                safeLaunch {
                    viewModel.acAction.apply {
                        isOpen = true
                        airSpeed = seekbar_speed.progress
                    }

                    viewModel.controlACWindSpeed(mDevice, seekbar_speed.progress)
                }
            }
        })

        cv_temp_plus.setOnClickListener {
            safeLaunch {
                vibrate()
                // Clamped at 30: at 29 a tap sends 30, and at 30 it sends 30 again rather than 31.
                var temp = viewModel.acAction.tem
                if (temp < 30) {
                    temp++
                }
                viewModel.acAction.apply {
                    isOpen = true
                }
                tv_temp.text = temp.toString()
                viewModel.acAction.tem = temp
                viewModel.controlACTemp(mDevice, temp)
            }
        }
        cv_temp_reduce.setOnClickListener {
            safeLaunch {
                vibrate()
                var temp = viewModel.acAction.tem
                // Clamped at 16: at 17 a tap sends 16, and at 16 it resends 16.
                if (temp > 16) {
                    temp--
                }
                viewModel.acAction.apply {
                    isOpen = true
                }
                tv_temp.text = temp.toString()
                viewModel.acAction.tem = temp
                viewModel.controlACTemp(mDevice, temp)
            }
        }

        seekbar_temp.setOnProgressChangeListener { value: Int, finish: Boolean ->
            // the temperature is only sent once dragging has finished
            safeLaunch {
                // The label follows the arc during the drag, but acAction and the device change
                // only when finish is true.
                tv_temp.text = value.toString()
                if (finish) {
                    viewModel.acAction.apply {
                        isOpen = true
                    }
                    viewModel.acAction.tem = value
                    viewModel.controlACTemp(mDevice, value)
                }
            }
        }
    }

}
