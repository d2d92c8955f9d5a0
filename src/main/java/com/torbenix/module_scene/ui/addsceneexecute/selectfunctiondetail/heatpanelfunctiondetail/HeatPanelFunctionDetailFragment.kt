/*
 * Lets the user pick a heat panel temperature on a slider and turns it into a two-step scene
 * action. initView sets the slider range, and bindListener mirrors the slider value into a label.
 * getExecutes runs on the IO dispatcher and looks up the gateway. When there is none it shows a
 * toast and returns null. Otherwise it returns a switch-on execute device that holds the
 * set-temperature execute as its only child.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.heatpanelfunctiondetail

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.BaseFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.example.penn.jz_core.command.device.TempControlPanelCommand

import kotlinx.android.synthetic.main.fragment_heat_panel_function_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pers.dpal.common.util.ToastUtils

class HeatPanelFunctionDetailFragment(device: Device) : BaseFunctionDetailFragment<SelectFunctionDetailViewModel>(device) {

    companion object {
        fun newInstance(device: Device): HeatPanelFunctionDetailFragment {
            return HeatPanelFunctionDetailFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_heat_panel_function_detail
    }

    override fun initView() {
        // The range is 10 to 35, starting at 16; getExecutes truncates currentValue with toInt, so
        // 22.7 is sent as 22.
        seekbar_temp.maxValue = 35f
        seekbar_temp.minValue = 10f
        seekbar_temp.currentValue = 16f
    }

    override fun initData() {

    }

    override fun bindListener() {
        // Only the label changes here; the commands read the slider value when getExecutes runs.
        seekbar_temp.setOnProgressChangeListener { progress, fromUser ->
            tv_temp.text = progress.toString()
        }
    }


    override suspend fun getExecutes(): SmartExecuteDevice? = withContext(Dispatchers.IO) {
        val gateway = viewModel.getGateway()
        // Returning null from withContext gives the caller no execute device at all.
        if (gateway == null) {
            ToastUtils.showToast("找不到当前家庭下的网关信息")
            return@withContext null
        }

        //注意设备的switch_state和temp_set的关系
        //先把switch_state 设置为on，然后再把temp_set设置值相应的温度
        val command = TempControlPanelCommand.getInstance()
        val openHeatTempSwitchCmd = command.getTempControlSwitchCmd(gateway.zigbeeMac, device.zigbeeMac, true)
        // The parent entry carries the switch-on command, but its stateDes already names the
        // target temperature.
        val openHeatTempSwitchZnfkExecuteDevice = viewModel.getEmptyExecuteDevice(device, gateway.zigbeeMac!!, 1)
        openHeatTempSwitchZnfkExecuteDevice.cmd = openHeatTempSwitchCmd
        openHeatTempSwitchZnfkExecuteDevice.state = 1
        openHeatTempSwitchZnfkExecuteDevice.stateDes = "地暖温度-${seekbar_temp.currentValue.toInt()}℃"


        val setHeatTempCmd = command.getHeatTempCmd(gateway.zigbeeMac, device.zigbeeMac, seekbar_temp.currentValue.toInt())
        // The child entry holds the temperature command with state 3 and a delay of "2", so it
        // follows the switch-on step.
        val znfkExecuteDevice = viewModel.getEmptyExecuteDevice(device, gateway.zigbeeMac!!, 1)
        znfkExecuteDevice.cmd = setHeatTempCmd
        znfkExecuteDevice.state = 3
        znfkExecuteDevice.stateDes = "地暖温度-${seekbar_temp.currentValue.toInt()}℃"
        znfkExecuteDevice.deleyTimeSecond = "2"


        val childExecuteDevices = ArrayList<SmartExecuteDevice>()
        childExecuteDevices.add(znfkExecuteDevice)

        // The caller receives only the parent, and the temperature step reaches it through this
        // list.
        openHeatTempSwitchZnfkExecuteDevice.childExecuteDevices = childExecuteDevices

        return@withContext openHeatTempSwitchZnfkExecuteDevice

    }

    override suspend fun getExecutesList(): ArrayList<SmartExecuteDevice> {
        TODO("Not yet implemented")
    }

}
