/*
 * Shows and controls a heater device's power, target temperature and timed shutoff. initView
 * starts collecting the device's stored state, which is parsed into the view model's shared
 * heaterAction and drawn onto the views. It also starts a state query in a separate coroutine.
 * bindListener's handlers, and the timing dialog, update the views and heaterAction right away and
 * send the matching control call. On the temperature buttons, that update comes before the call.
 * In the code, switchState "01" counts as on, and mode "03" is the timed mode.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.heater

import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.HeaterTimingDialog
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.HeaterAction
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_heater.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class HeaterFragment(device: Device) : BaseDeviceDetailFragment<HeaterViewModel>(device) {

    override fun getLayoutId(): Int {
        return R.layout.fragment_heater
    }

    override fun initView() {
        // The 5–35 range matches the clamping in the plus and minus handlers.
        seekbar_temp.setMaxValue(35f)
        seekbar_temp.setMinValue(5f)

        safeLaunch {
            viewModel.observeDevice(mDevice.id).catch { }.collect { d ->
                mDevice = d
                d.actions?.let {
                    // heaterAction is replaced as a whole only when the device carries actions;
                    // otherwise the previous value stays and is redrawn.
                    viewModel.heaterAction = Gson().fromJson(it, HeaterAction::class.java)
                }
                viewModel.heaterAction.let { action ->
                    tv_temp.text = action.temperature
                    seekbar_temp.setCurrentValue(action.temperature.toFloat())
                    cv_ac_switch.isSelected = action.switchState == "01"
                    // Modes other than "03" and "01" leave the timing text unchanged.
                    if (action.mode == "03") {
                        // The time is parsed as "hour:minute"; "7:5" gives 7 and 5.
                        val split = action.time.split(Regex(":"))
                        val hour = split[0].toInt()
                        val minute = split[1].toInt()
                        tv_timing.text = "${hour}时${minute}分自动关机"
                    } else if (action.mode == "01") {
                        tv_timing.text = "没有定时"
                    }
                }
            }
        }
        
        // collect above suspends for as long as the flow emits, so the query runs in its own
        // launch to start at once.
        safeLaunch {
            viewModel.queryHeaterState(mDevice)
        }
    }

    override fun bindListener() {
        tv_timing.setOnClickListener { showTimingDialog() }
        cv_ac_switch.setOnClickListener {
            safeLaunch {
                vibrate()
                val oldSwitch = viewModel.heaterAction.switchState
                val newSwitch = if (oldSwitch == "01") "02" else "01"

                // The new state is shown and stored before the control call is sent.
                cv_ac_switch.isSelected = newSwitch == "01"
                viewModel.heaterAction.switchState = newSwitch
                viewModel.controlSwitch(mDevice, newSwitch == "01")
            }
        }

        cv_temp_plus.setOnClickListener {
            safeLaunch {
                vibrate()
                // Temperature changes are refused while the heater is off; checkDeviceSwitch shows
                // a toast instead.
                if (!checkDeviceSwitch()) { return@safeLaunch }
                var temp = viewModel.heaterAction.temperature.toInt()
                // Clamps at 35: 34 becomes 35, and 35 stays 35.
                temp = if (temp < 35) temp + 1 else temp
                tv_temp.text = temp.toString()
                seekbar_temp.setCurrentValue(temp)
                viewModel.controlHeaterTemp(mDevice, temp)
                viewModel.heaterAction.temperature = temp.toString()
            }
        }

        cv_temp_reduce.setOnClickListener {
            safeLaunch {
                vibrate()
                if (!checkDeviceSwitch()) { return@safeLaunch }
                var temp = viewModel.heaterAction.temperature.toInt()
                // Clamps at 5: 6 becomes 5, and 5 stays 5.
                temp = if (temp > 5) temp - 1 else temp
                tv_temp.text = temp.toString()
                seekbar_temp.setCurrentValue(temp)
                viewModel.controlHeaterTemp(mDevice, temp)
                viewModel.heaterAction.temperature = temp.toString()
            }
        }

        seekbar_temp.setOnProgressChangeListener { progress, finish ->
            safeLaunch {
                tv_temp.text = progress.toString()
                // While dragging, only the label follows the seekbar; the value is sent and stored
                // once finish is true.
                if (finish) {
                    viewModel.controlHeaterTemp(mDevice, progress)
                    viewModel.heaterAction.temperature = progress.toString()
                }
            }
        }
    }

    private fun showTimingDialog() {
        // The dialog opens at the last stored timing.
        val split = viewModel.heaterAction.time.split(Regex(":"))
        val hour = split[0].toInt()
        val minute = split[1].toInt()

        HeaterTimingDialog(hour, minute).apply {
            setPositiveListener { h: Int, m: Int ->
                controlTiming(h, m)
            }
            setCancelListener {
                controlManual()
            }
        }.show(childFragmentManager, "heater_timing")
    }

    private fun controlTiming(h: Int, m: Int) {
        safeLaunch {
            viewModel.controlHeaterTimedMode(mDevice, h, m)
            viewModel.heaterAction.mode = "03"
            // Stored without zero padding, e.g. h=7, m=5 gives "7:5", which the split in initView
            // and showTimingDialog reads back as 7 and 5.
            viewModel.heaterAction.time = "$h:$m"
            tv_timing.text = "${h}时${m}分自动关机"
        }
    }

    private fun controlManual() {
        safeLaunch {
            viewModel.controlHeaterManualMode(mDevice)
            viewModel.heaterAction.mode = "01"
            // Manual mode clears the label here, while the observer sets its own text when it
            // later sees mode "01".
            tv_timing.text = ""
        }
    }

    fun checkDeviceSwitch(): Boolean {
        val poweredOn = viewModel.heaterAction.switchState == "01"
        if (!poweredOn) {
            ToastUtils.showToast(R.string.device_detail_device_open_first)
        }
        return poweredOn
    }

    override fun initData() {
    }

    companion object {
        /**
         * Wraps the constructor so callers pass the device the fragment shows.
         */
        fun newInstance(device: Device): HeaterFragment {
            return HeaterFragment(device)
        }
    }
}
