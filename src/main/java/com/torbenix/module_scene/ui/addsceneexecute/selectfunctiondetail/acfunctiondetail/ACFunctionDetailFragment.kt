/*
 * Lets the user choose a mode and temperature for a device and turns that choice into a scene
 * execute tree. initView sets the temperature arc's range to 16–30 and shows acAction's current
 * values. bindListener connects the mode cards, speed bar and temperature arc so they write into
 * acAction, the state shared by every method here. getExecutes runs after the user has chosen,
 * reads acAction, and finds the gateway through the view model. It then builds a switch-on execute
 * that carries the mode and temperature commands as delayed children.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.acfunctiondetail

import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.BaseFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.example.penn.jz_core.command.device.AcCommand

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ArcSeekBar

class ACFunctionDetailFragment(device: Device)
    : BaseFunctionDetailFragment<SelectFunctionDetailViewModel>(device) {

    companion object {
        /**
         * The device goes straight to the constructor, and no arguments bundle is set.
         */
        fun newInstance(device: Device): ACFunctionDetailFragment {
            return ACFunctionDetailFragment(device)
        }
    }

    /**
     * acAction holds the chosen mode index, temperature and air speed. The listeners write into it
     * and getExecutes reads it, so it is the only link between the screen and the built commands.
     */
    val acAction = ACAction(true)
    private val windSpeeds = arrayOf("自动", "低速", "中速", "高速")
    /**
     * This array is indexed by acAction.mode, so the mode must stay within 0..4. It also supplies
     * the mode text used in stateDes.
     */
    private val modes = arrayOf("自动", "制冷", "除湿", "新风", "制热")

    override fun getLayoutId(): Int = R.layout.fragment_ac_function_detail

    override fun initData() {

    }

    override fun initView() {
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).maxValue = 30f
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).minValue = 16f
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).currentValue = acAction.tem.toFloat()
        requireView().findViewById<TextView>(R.id.tv_temp).text = acAction.tem.toString()
        // Brings the cards and label in line with acAction's starting mode.
        setACMode()
    }


    /**
     * Shows modes[acAction.mode] and marks the one card that matches the mode as selected. For
     * example, mode 3 selects only cv_mode_fresh_air and shows modes[3].
     */
    private fun setACMode() {
        requireView(). findViewById<TextView>(R.id.tv_mode).text = modes[acAction.mode]
        requireView().findViewById<CardView>(R.id.cv_mode_auto).setSelected(acAction.mode == 0)
        requireView().findViewById<CardView>(R.id.cv_fan_shake).setSelected(acAction.mode == 1)
        requireView().findViewById<CardView>(R.id.cv_fan_speed).setSelected(acAction.mode == 2)
        requireView().findViewById<CardView>(R.id.cv_mode_heating).setSelected(acAction.mode == 4)
        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).setSelected(acAction.mode == 3)
    }

    override fun bindListener() {

        // Each card sets its own mode index and then redraws through setACMode, so the label and
        // selection follow the stored value.
        requireView().findViewById<CardView>(R.id.cv_mode_auto).setOnClickListener {
            acAction.mode = 0
            setACMode()
        }

        requireView().findViewById<CardView>(R.id.cv_fan_shake).setOnClickListener {
            acAction.mode = 1
            setACMode()
        }

        requireView().findViewById<CardView>(R.id.cv_fan_speed).setOnClickListener {
            acAction.mode = 2
            setACMode()
        }


        requireView().findViewById<CardView>(R.id.cv_mode_heating).setOnClickListener {
            acAction.mode = 4
            setACMode()
        }

        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).setOnClickListener {
            acAction.mode = 3
            setACMode()
        }

        requireView().findViewById<SeekBar>(R.id.seekbar_speed).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            // The speed is stored only when the touch ends, so positions passed during a drag are
            // not kept.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                acAction.airSpeed = requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress
            }

        })

        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).setOnProgressChangeListener { currentValue, fromUser ->
            requireView().findViewById<TextView>(R.id.tv_temp).text = currentValue.toString()
            // toInt drops the fraction, so 25.7 is stored as 25 while the text shows 25.7.
            acAction.tem = currentValue.toInt()
        }
    }
    override suspend fun getExecutes(): SmartExecuteDevice? {
        // Runs on the main dispatcher, where the toast is shown and where the UI listeners write
        // acAction.
        return withContext(Dispatchers.Main){
            val gateway = viewModel.getGateway()
            // With no gateway, the caller gets null and no commands are built.
            if(gateway == null) {
                ToastUtils.showToast("找不到当前家庭下的网关信息")
                return@withContext null
            }
            // All three commands are addressed by the gateway's and the device's zigbeeMac.
            val acModeCmd = AcCommand.getInstance().getACModeCmd(
                gateway.zigbeeMac,
                device.zigbeeMac,
                acAction.mode
            )
            val acTempCmd = AcCommand.getInstance().getACTempCmd(
                gateway.zigbeeMac,
                device.zigbeeMac,
                acAction.tem
            )

            val acOpenCmd = AcCommand.getInstance().getAcSwitchCmd(
                gateway.zigbeeMac,
                device.zigbeeMac,
                true
            )

            // 开空调,其它的功能都是子运行
            // 空调开关-模式-温度串在一起
            val executeDevice = viewModel.getEmptyExecuteDevice(
                device,
                gateway.zigbeeMac!!,
                1
            )
            // The parent sends the switch-on command. Its stateDes sums up the rest: mode 1 at 26
            // gives modes[1] followed by "-26℃".
            executeDevice.cmd = acOpenCmd
            executeDevice.state = 1
            executeDevice.stateDes =
                modes[acAction.mode] + "-" + acAction.tem.toString() + "℃"

            // 空调模式,延迟一秒
            val executeDevice1 = viewModel.getEmptyExecuteDevice(
                device,
                gateway.zigbeeMac!!,
                1
            )
            executeDevice1.cmd = acModeCmd
            // The children use state 3 and the parent uses state 1.
            executeDevice1.state = 3
            executeDevice1.stateDes = "空调模式-${modes[acAction.mode]}"
            // The delays of 1 and 2 seconds put the mode command before the temperature command.
            executeDevice1.setDeleyTimeSecond("1")

            // 温度
            val executeDevice2 = viewModel.getEmptyExecuteDevice(
                device,
                gateway.zigbeeMac!!,
                1
            )
            executeDevice2.cmd = acTempCmd
            executeDevice2.state = 3
            executeDevice2.stateDes = "空调温度-${acAction.tem}℃"
            executeDevice2.setDeleyTimeSecond("2")

            // Only the parent is returned, so the caller gets one execute with the mode and
            // temperature commands nested beneath it.
            executeDevice.childExecuteDevices = java.util.ArrayList<SmartExecuteDevice>().apply {
                add(executeDevice1)
                add(executeDevice2)
            }

            return@withContext executeDevice
        }
    }

    override suspend fun getExecutesList(): ArrayList<SmartExecuteDevice> {
        TODO("Not yet implemented")
    }
}
