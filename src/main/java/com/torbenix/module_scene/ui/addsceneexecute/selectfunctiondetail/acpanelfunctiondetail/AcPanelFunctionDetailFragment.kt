/*
 * Lets the user pick one of three mode cards and a temperature on an arc seek bar for the
 * fragment's device, then turns that choice into a scene execute entry. The click listeners keep
 * the cards' selected flags, and the seek bar holds the temperature; both live only in the views.
 * getExecutes reads them back after initView and bindListener have run. It builds a parent entry
 * that switches the panel on, carrying two child entries that set the mode and the temperature,
 * all addressed through the home's gateway.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.acpanelfunctiondetail

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.BaseFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.TempControlPanelCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ArcSeekBar

class AcPanelFunctionDetailFragment(device: Device) :
    BaseFunctionDetailFragment<SelectFunctionDetailViewModel>(device) {

    companion object {
        /**
         * Only wraps the constructor; the device is handed to the base class, which exposes it as
         * device for building commands.
         */
        fun newInstance(
            device: Device,
        ): AcPanelFunctionDetailFragment {
            return AcPanelFunctionDetailFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ac_panel_function_detail
    }

    override fun initData() {

    }

    override fun initView() {
        // These bounds clamp what getExecutes can send: any temperature command carries a whole
        // number from 10 to 30, starting at 16 until the user drags.
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).apply {
            maxValue = 30f
            minValue = 10f
            currentValue = 16f
        }
    }

    override fun bindListener() {
        // Each card's click selects itself and clears the other two, so at most one card is
        // selected. Before any click none is, and getExecutes then falls through to its last
        // branch.
        requireView().findViewById<CardView>(R.id.cv_fan_shake).setOnClickListener {
            requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = true
            requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = false
        }
        requireView().findViewById<CardView>(R.id.cv_mode_heating).setOnClickListener {
            requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = true
            requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = false
        }
        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).setOnClickListener {
            requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected = true
        }
        // Only mirrors the progress into tv_temp; the value used for commands is read later from
        // currentValue, not from this text.
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp)
            .setOnProgressChangeListener { progress, b ->
                requireView().findViewById<TextView>(R.id.tv_temp).setText(progress.toString())
            }
    }

    /**
     * Needs a gateway because every command is addressed with both the gateway's and the device's
     * zigbee MAC. Without one it shows a toast and returns null, so callers must handle a missing
     * execute.
     */
    override suspend fun getExecutes(): SmartExecuteDevice? = withContext(Dispatchers.IO) {
        val gatewayDevice: Gateway? = viewModel.getGateway()
        if (gatewayDevice == null) {
            ToastUtils.showToast("找不到当前家庭下的网关信息")
            return@withContext null
        }
        val mode: String
        val modeDes: String

        var tempCmd: String
        var modeCmd: String
        var switchOnCmd: String
        // Checked in a fixed order: fan card, then heating card, else "06". With no card selected
        // the result is "06".
        if (requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected) {
            mode = "03"
        } else if (requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected) {
            mode = "04"
        } else {
            mode = "06"
        }

        // Repeats the same check order as mode so the description always pairs with the code
        // chosen above.
        modeDes =
            if (requireView().findViewById<CardView>(R.id.cv_fan_shake).isSelected) {
                "制冷"
            } else if (requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected) {
                "制热"
            } else {
                "新风"
            }
        switchOnCmd = TempControlPanelCommand.getInstance()
            .getTempControlSwitchCmd(gatewayDevice.zigbeeMac, device.zigbeeMac, true)

        // The parent entry carries the switch-on command with state 1, and its stateDes sums up
        // both settings. For example, heating at 22.7 on the bar gives the heating text followed
        // by "-22℃", because toInt truncates.
        val parentExecute = viewModel.getEmptyExecuteDevice(device, gatewayDevice.zigbeeMac!!, 1)
        parentExecute.cmd = switchOnCmd
        parentExecute.state = 1
        parentExecute.stateDes = modeDes + "-" + requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).currentValue.toInt() + "℃"

        modeCmd =
            TempControlPanelCommand.getInstance()
                .getACModeCmd(gatewayDevice.zigbeeMac, device.zigbeeMac, mode)

        val executeCmd = modeCmd

        // The mode step runs with a delay of "1" and the temperature step with "2", so the
        // switch-on, mode and temperature commands go out in that order.
        val childExecute1 = viewModel.getEmptyExecuteDevice(device, gatewayDevice.zigbeeMac!!, 1)
        childExecute1.cmd = executeCmd
        childExecute1.state = 3
        childExecute1.stateDes = "空调模式-" + modeDes
        childExecute1.deleyTimeSecond = "1"

        val childExecute2 = viewModel.getEmptyExecuteDevice(device, gatewayDevice.zigbeeMac!!, 1)
        // The temperature is truncated by toInt, matching the value shown in both stateDes
        // strings.
        tempCmd = TempControlPanelCommand.getInstance()
            .getACTempCmd(
                gatewayDevice.zigbeeMac,
                device.zigbeeMac,
                requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).currentValue.toInt()
            )
        val executeCmd1 = tempCmd
        childExecute2.cmd = executeCmd1
        childExecute2.state = 3
        childExecute2.stateDes =
            "空调温度-" + requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp)
                .currentValue.toInt() + "℃"
        childExecute2.deleyTimeSecond = "2"

        // The list order, mode first and then temperature, matches the child delays; the parent
        // owns this list as its childExecuteDevices.
        val exes = arrayListOf<SmartExecuteDevice>()
        exes.add(childExecute1)
        exes.add(childExecute2)
        parentExecute.childExecuteDevices = exes

        return@withContext parentExecute
    }

    override suspend fun getExecutesList(): ArrayList<SmartExecuteDevice> {
        TODO("Not yet implemented")
    }
}
