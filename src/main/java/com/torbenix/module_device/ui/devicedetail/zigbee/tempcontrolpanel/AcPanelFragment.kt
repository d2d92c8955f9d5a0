/*
 * Shows and controls an air-conditioning panel device. initView first limits the temperature arc
 * to 10–30. It then collects the device flow from the view model. Each emission replaces mDevice,
 * parses its actions JSON into viewModel.acPanelAction, and redraws mode, speed, temperature and
 * switch from that value. bindListener wires the cards and seekbars to the view model's control
 * calls and updates the view at once rather than waiting for the next emission. Speed and
 * temperature commands pass through checkDeviceSwitch first, while switch and mode taps are sent
 * without that check.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.tempcontrolpanel

import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.torbenix.service_device.deviceaction.ACPanelMode
import com.torbenix.service_device.deviceaction.ACPanelSpeed
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ArcSeekBar

class AcPanelFragment(device: Device) : BaseDeviceDetailFragment<TempControlPanelViewModel>(device) {

    companion object {
        fun newInstance(device: Device) = AcPanelFragment(device)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ac_panel
    }

    override fun initView() {
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).apply {
            maxValue = 30f
            minValue = 10f
        }
        // The empty catch swallows any error from the flow, which ends collection quietly, and the
        // panel keeps whatever it last rendered.
        safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch { }
                .collect {
                    mDevice = it
                    // When actions is null, the acPanelAction already held by the view model is
                    // rendered again unchanged.
                    it.actions?.let { action ->
                        viewModel.acPanelAction = Gson().fromJson(action, ACPanelAction::class.java)
                    }
                    viewModel.acPanelAction.apply {
                        //设置模式
                        val panelMode = ACPanelMode.getModeByValue(mode)
                        requireView().findViewById<TextView>(R.id.tv_mode).text = panelMode.modeName
                        // The mode strings "03", "04" and "06" each select one card; any other
                        // mode leaves all three cards unselected while tv_mode still shows its
                        // name.
                        requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = panelMode.value == "03"
                        requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = panelMode.value == "04"
                        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = panelMode.value == "06"
                        //设置风速
                        val panelSpeed = ACPanelSpeed.getSpeedByValue(speed)
                        requireView().findViewById<AppCompatSeekBar>(R.id.seekbar_speed).progress = panelSpeed.position
                        //设置温度
                        requireView().findViewById<TextView>(R.id.tv_temp).text = temperature
                        // temperature is held as a string: the raw text fills tv_temp, and toFloat
                        // drives the arc.
                        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).currentValue = temperature.toFloat()
                        //设置开关状态
                        requireView().findViewById<CardView>(R.id.cv_ac_switch).isSelected = switchState == "01"
                    }
                }
        }
    }

    override fun initData() {

    }

    override fun bindListener() {
        requireView().findViewById<CardView>(R.id.cv_ac_switch).setOnClickListener {
            vibrate()
            safeLaunch {
                viewModel.apply {
                    // isClose is true when the stored state is "01", so a tap sends the opposite
                    // state. The card is flipped straight away, without waiting for the device
                    // flow to confirm.
                    val isClose = acPanelAction.switchState == "01"
                    controlACSwitch(this@AcPanelFragment.mDevice, !isClose)
                    requireView().findViewById<CardView>(R.id.cv_ac_switch).isSelected = !isClose
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_fan_shake).setOnClickListener {
            vibrate()
            // The selection changes locally before the command is launched, and the next device
            // emission overwrites it with the mode the device reports.
            requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = true
            requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = false
            safeLaunch {
                viewModel.apply {
                    controlACMode(this@AcPanelFragment.mDevice, ACPanelMode.COOL.value)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_mode_heating).setOnClickListener {
            vibrate()
            requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = true
            requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = false
            safeLaunch {
                viewModel.apply {
                    controlACMode(this@AcPanelFragment.mDevice, ACPanelMode.HEAT.value)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).setOnClickListener {
            vibrate()
            requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = true
            safeLaunch {
                viewModel.apply {
                    controlACMode(this@AcPanelFragment.mDevice, ACPanelMode.AIR.value)
                }
            }
        }
        requireView().findViewById<AppCompatSeekBar>(R.id.seekbar_speed).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // Only the position on release is sent. The seekbar's progress is turned back into a
            // speed value through ACPanelSpeed.getSpeedByPosition.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                safeLaunch {
                    if (!checkDeviceSwitch()) return@safeLaunch
                    val acPanelSpeed = ACPanelSpeed.getSpeedByPosition(requireView().findViewById<AppCompatSeekBar>(R.id.seekbar_speed).progress)
                    viewModel.apply {
                        controlACSpeed(this@AcPanelFragment.mDevice, acPanelSpeed.value)
                    }
                }
            }
        })
        // Steps up from the temperature held in acPanelAction, not from the text in tv_temp. That
        // value only changes when the device flow emits, so quick repeated taps start from the
        // same number. For example, 25 sends 26, while 30 sends 30 again.
        requireView().findViewById<CardView>(R.id.cv_temp_plus).setOnClickListener {
            safeLaunch {
                vibrate()
                if (!checkDeviceSwitch()) return@safeLaunch
                // 温度上限 30
                val temp = viewModel.acPanelAction.temperature.toInt().let {
                    return@let if (it < 30) it + 1 else it
                }
                requireView().findViewById<TextView>(R.id.tv_temp).text = temp.toString()
                viewModel.apply {
                    controlACTemp(this@AcPanelFragment.mDevice, temp)
                }
            }

        }
        // Works like the plus button with a floor of 10: 11 sends 10, and 10 sends 10 again.
        requireView().findViewById<CardView>(R.id.cv_temp_reduce).setOnClickListener {
            safeLaunch {
                vibrate()
                if (!checkDeviceSwitch()) return@safeLaunch
                // 温度下限 10
                val temp = viewModel.acPanelAction.temperature.toInt().let {
                    return@let if (it > 10) it - 1 else it
                }
                requireView().findViewById<TextView>(R.id.tv_temp).text = temp.toString()
                viewModel.apply {
                    controlACTemp(this@AcPanelFragment.mDevice, temp)
                }
            }
        }
        // tv_temp follows every drag step, but controlACTemp is only called once finish is true.
        // Both steps are skipped while the panel is not switched on.
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).setOnProgressChangeListener { value, finish ->
            safeLaunch {
                if (!checkDeviceSwitch()) return@safeLaunch
                requireView().findViewById<TextView>(R.id.tv_temp).text = value.toString()
                // 拖动结束后才下发温度
                if (finish) {
                    viewModel.apply {
                        controlACTemp(this@AcPanelFragment.mDevice, value)
                    }
                }

            }
        }
    }

    /**
     * Returns true only when switchState is "01". Any other value shows the open-device-first
     * toast and returns false, so the calling listener returns before sending a command.
     */
    fun checkDeviceSwitch(): Boolean {
        viewModel.acPanelAction.switchState.let {
            return if (it != "01") run {
                ToastUtils.showToast(R.string.device_detail_device_open_first)
                return false
            } else true
        }
    }


}
