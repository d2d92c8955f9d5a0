/*
 * Builds scene actions for a central air conditioner from a mode and a temperature that the user
 * picks on screen. Clicks on the mode cards write acAction.mode, and setACMode mirrors that value
 * into the cards' selected state. The arc seek bar writes acAction.tem and the temperature label.
 * A sticky EventBus event supplies selectedDevices. getExecutesList then reads all of this state,
 * looks up the gateway and device through the view model, and builds one switch action per
 * selected device, each with a mode child and a temperature child.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.centerchildac

import android.util.Log
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.BaseFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.example.penn.jz_core.command.device.CentralAcCommand

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ArcSeekBar

class SceneCenterChildAcFragment(device: Device) :
    BaseFunctionDetailFragment<SelectFunctionDetailViewModel>(device) {
    private val modes = arrayOf("制冷", "除湿", "新风", "制热")
    /**
     * Set only by onEvent, so it stays null until a non-empty list arrives; while it is null,
     * getExecutesList returns an empty list.
     */
    var selectedDevices: List<Device>? = null
    /**
     * Shared state: the click and progress listeners write mode and tem here, and getExecutesList
     * reads them into the commands.
     */
    val acAction = ACAction(true)


    override fun onStart() {
        super.onStart()
        // The sticky event is delivered as soon as the fragment registers, so selectedDevices is
        // filled each time the fragment starts, before the user can save.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register call in onStart, so the bus holds no reference to a stopped
        // fragment.
        EventBus.getDefault().unregister(this)

    }

    /**
     * Null or empty lists are ignored, so an earlier non-empty selection is kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(newselectedDevices: List<Device>?) {
        if (newselectedDevices != null && newselectedDevices.isNotEmpty()) {
            selectedDevices = newselectedDevices
        }
    }

    override fun getLayoutId(): Int = R.layout.scene_center_child_ac_fragment

    override fun initView() {
        // Sets the range to 10–30 with a start of 16. acAction.tem is not changed here; it changes
        // only when the progress listener fires.
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).apply {
            setMaxValue(30F)
            setMinValue(10F)
            setCurrentValue(16F)

        }

    }

    override fun initData() {
    }

    override fun bindListener() {
        // Each card writes its own value (refrigeration 1, heating 8, fresh air 4,
        // dehumidification 2). setACMode then updates all four cards at once.
        requireView().findViewById<CardView>(R.id.cv_mode_refrigeration).setOnClickListener {
            acAction.mode = 1
            setACMode()
        }
        requireView().findViewById<CardView>(R.id.cv_mode_heating).setOnClickListener {
            acAction.mode = 8
            setACMode()
        }
        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).setOnClickListener {
            acAction.mode = 4
            setACMode()
        }
        requireView().findViewById<CardView>(R.id.cv_mode_dehumidification).setOnClickListener {
            acAction.mode = 2
            setACMode()
        }
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).apply {
            // The value is truncated by toInt, so 23.7 both shows as "23" and stores 23.
            setOnProgressChangeListener { curValue, percent ->
                requireView().findViewById<TextView>(R.id.tv_temp).apply {
                    text = curValue.toInt().toString()
                }
                acAction.tem = curValue.toInt()
            }
        }
    }
    /**
     * A mode of 1, 2, 4 or 8 selects exactly one card, and any other value leaves all four
     * unselected. getExecutesList derives the label text from these flags, so this keeps the label
     * in step with the mode that is sent.
     */
    private fun setACMode() {
        requireView().findViewById<CardView>(R.id.cv_mode_refrigeration).isSelected =
            acAction.mode == 1
        requireView().findViewById<CardView>(R.id.cv_mode_dehumidification).isSelected =
            acAction.mode == 2
        requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected =
            acAction.mode == 8
        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected =
            acAction.mode == 4

    }

    override suspend fun getExecutes(): SmartExecuteDevice? {
        TODO("Not yet implemented")
    }

    /**
     * 空调 温度 primaryDevice
     */
    override suspend fun getExecutesList(): ArrayList<SmartExecuteDevice>? {
        // The lookups run on the IO dispatcher. If either the gateway or the device is missing, a
        // toast is shown and null is returned, so no actions are saved.
        return withContext(Dispatchers.IO) {
            val gateway = viewModel.getGateway()
            val mDevice = device.deviceId?.let { viewModel.getDevice(it) }

            if (gateway == null) {
                ToastUtils.showToast("找不到当前家庭下的网关信息")
                return@withContext null
            }
            if (mDevice == null) {
                ToastUtils.showToast("找不到当前设备下的信息")
                return@withContext null
            }

            requireView().findViewById<CardView>(R.id.cv_mode_refrigeration).isSelected ||
                    requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected ||
                    requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected

            //空调执行命令
            var modeText: String
            // Checks the cards in order: refrigeration, then heating, then fresh air, otherwise
            // dehumidification. When no card is selected, the text is therefore "除湿", while the
            // command still carries whatever acAction.mode holds.
            modeText = when (requireView().findViewById<CardView>(R.id.cv_mode_refrigeration).isSelected) {
                false -> {
                    when (requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected) {
                        false -> {
                            when (requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected) {
                                false -> {
                                    "除湿"
                                }
                                true -> {
                                    "新风"
                                }

                            }
                        }

                        true -> {
                            "制热"
                        }

                    }
                }

                true -> {
                    "制冷"
                }
            }

            // Changing the TextView requires the main thread, so only this step leaves the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.tv_mode).apply {
                    text = modeText
                }
            }

            val myCommand = CentralAcCommand.getInstance()
            val executes = arrayListOf<SmartExecuteDevice>()

            // Each device uses its own centralAcCode, while the gateway and device MACs are shared
            // by every command in the loop.
            selectedDevices?.let { devices ->
                for (it in devices) {
                    val gosnCmd = myCommand.getPatternCmd(
                        gateway.zigbeeMac,
                        mDevice.zigbeeMac,
                        it.centralAcCode,
                        1,
                        acAction.mode
                    )
                    val temcmd = myCommand.getTemperatureCmd(
                        gateway.zigbeeMac,
                        mDevice.zigbeeMac,
                        it.centralAcCode,
                        1,
                        acAction.tem
                    )

                    val cmd = myCommand.getSwitchCmd(
                        gateway.zigbeeMac,
                        mDevice.zigbeeMac,
                        it.centralAcCode,
                        1
                    )
                    // The parent carries the switch command with state 1 and a summary; for
                    // example, mode text "制冷" and tem 26 give "制冷-26℃".
                    val parentExecuteDevice = viewModel.getEmptyExecuteDevice(
                        it,
                        gateway.zigbeeMac!!,
                        1,
                        mDevice
                    ).apply {
                        this.cmd = cmd
                        Log.d("getExecutesList: ", cmd.toString())
                        state = 1
                        stateDes = "$modeText-${acAction.tem}℃"
                    }
                    val childExecuteDevice1 = viewModel.getEmptyExecuteDevice(
                        it,
                        gateway.zigbeeMac!!,
                        1,
                        mDevice
                    )
                        .apply {
                            this.cmd = gosnCmd
                            Log.d("getExecutesList: ", gosnCmd.toString())
                            // Both children use state 3, which sets them apart from the state-1
                            // parent.
                            state = 3
                            stateDes = "空调模式-$modeText"
                            // The mode step is delayed "1" and the temperature step "2", so the
                            // two commands go out in sequence, not together.
                            deleyTimeSecond = "1"
                        }
                    val childExecuteDevice2 = viewModel.getEmptyExecuteDevice(
                        it,
                        gateway.zigbeeMac!!,
                        1,
                        mDevice
                    )//温度
                        .apply {
                            this.cmd = temcmd
                            Log.d("getExecutesList: ", temcmd.toString())
                            state = 3
                            stateDes = "空调温度-${acAction.tem}℃"
                            deleyTimeSecond = "2"
                        }
                    parentExecuteDevice.childExecuteDevices =
                        arrayListOf(childExecuteDevice1, childExecuteDevice2) //温度在模式之后
                    executes.add(parentExecuteDevice)
                }
            }
            // Holds one parent per selected device, or nothing when no devices were received.
            executes
        }
    }

    companion object {
        /**
         * Only forwards the device to the constructor.
         */
        fun newInstance(device: Device) =
            SceneCenterChildAcFragment(
                device
            )
    }
}
