/*
 * Collects a lamp scene action from on-screen controls and turns it into a SmartExecuteDevice that
 * carries a lamp command. Listeners set up in bindListener write the chosen colour, brightness,
 * effect mode and transition mode into four mutable fields, and they keep the cards' selected
 * state in step. When getExecutes is called later, it reads those fields on the main dispatcher
 * and asks the view model for the gateway and an empty execute device. It then picks a breathing,
 * colour-cycle, dimming or colour command from LampCommand. bindListener must run after the view
 * exists, because every listener and clearColorMode go through requireView.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.lampfunctiondetail

import android.graphics.Color

import androidx.cardview.widget.CardView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.BaseFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.example.penn.jz_core.command.device.LampCommand

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.BrightnessBarView
import pers.dpal.common.widget.ColorBarView

/**
 * Every command built in getExecutes is addressed to this device's zigbeeMac.
 */
class LampFunctionDetailFragment(device: Device) :
    BaseFunctionDetailFragment<SelectFunctionDetailViewModel>(device) {

    /**
     * Empty means no effect card is chosen; otherwise it holds "BREATH", "GRADUAL" or
     * "SALTUS_STEP", and getExecutes branches on these exact strings.
     */
    var controlMode: String = ""

    /**
     * The immediate transition card sets 1 and the gradual card sets 2; the value goes unchanged
     * into the dimming and colour commands.
     */
    var transformMode: Int = 1

    /**
     * While this stays white, getExecutes sends a dimming command instead of a colour command; the
     * breathing command also uses its RGB channels.
     */
    var color: Int = Color.WHITE

    /**
     * Holds a fraction from 0 to 1 that is scaled to a whole percent when sent.
     */
    var brightness: Float = 1f

    override fun getLayoutId(): Int = R.layout.fragment_lamp_function_detail

    override fun initView() {

    }

    override fun initData() {

    }

    override fun bindListener() {
        // Picking a colour cancels any effect mode and takes brightness from the colour's HSV
        // value, which also moves the brightness bar. For example, RGB (128, 0, 0) gives a value
        // of 128/255, about 0.5.
        requireView().findViewById<ColorBarView>(R.id.bv_color).setOnColorChangerListener(object :
            ColorBarView.OnColorChangeListener {
            override fun onColorChange(newColor: Int) {
                clearColorMode()
                controlMode = ""
                color = newColor
                val hsv = FloatArray(3)
                Color.RGBToHSV(Color.red(newColor), Color.green(newColor), Color.blue(newColor), hsv)
                brightness = hsv[2]
                requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
                    .setCurrentBrightness(hsv[2])
            }

        })
        requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
            .setOnBrightnessChangerListener(object : BrightnessBarView.OnBrightnessChangeListener {
                // Only brightness changes here. A non-white colour picked earlier stays, so
                // getExecutes still sends the colour command and this value is not used.
                override fun onBrightnessChange(value: Float) {
                    clearColorMode()
                    controlMode = ""
                    brightness = value
                }

            })
        // clearColorMode runs before the tapped card is marked, so exactly one of the three effect
        // cards ends up selected.
        requireView().findViewById<CardView>(R.id.cv_mode_jump).setOnClickListener {
            controlMode = "SALTUS_STEP"
            clearColorMode()
            requireView().findViewById<CardView>(R.id.cv_mode_jump).isSelected = true
        }
        requireView().findViewById<CardView>(R.id.cv_mode_gradual).setOnClickListener {
            controlMode = "GRADUAL"
            clearColorMode()
            requireView().findViewById<CardView>(R.id.cv_mode_gradual).isSelected = true
        }
        requireView().findViewById<CardView>(R.id.cv_mode_breathing).setOnClickListener {
            controlMode = "BREATH"
            clearColorMode()
            requireView().findViewById<CardView>(R.id.cv_mode_breathing).isSelected = true
        }

        // The two transition cards act as a pair: each tap selects one and deselects the other.
        requireView().findViewById<CardView>(R.id.cv_transform_immediate).setOnClickListener {
            transformMode = 1
            requireView().findViewById<CardView>(R.id.cv_transform_gradual).isSelected = false
            requireView().findViewById<CardView>(R.id.cv_transform_immediate).isSelected = true
        }

        requireView().findViewById<CardView>(R.id.cv_transform_gradual).setOnClickListener {
            transformMode = 2
            requireView().findViewById<CardView>(R.id.cv_transform_gradual).isSelected = true
            requireView().findViewById<CardView>(R.id.cv_transform_immediate).isSelected = false
        }
    }

    /**
     * Deselects only the three effect cards and leaves the transition cards and controlMode alone,
     * so each caller sets controlMode itself.
     */
    private fun clearColorMode() {
        requireView().findViewById<CardView>(R.id.cv_mode_jump).isSelected = false
        requireView().findViewById<CardView>(R.id.cv_mode_gradual).isSelected = false
        requireView().findViewById<CardView>(R.id.cv_mode_breathing).isSelected = false
    }

    override suspend fun getExecutes(): SmartExecuteDevice? {

        // Runs on the main dispatcher so that the toast and the reads of this fragment's fields
        // happen on the main thread.
        return withContext(Dispatchers.Main) {
            val gateway = viewModel.getGateway()
            // Without a gateway no command can be addressed, so the user sees a toast and the
            // result is null.
            if (gateway == null) {
                ToastUtils.showToast("找不到当前家庭下的网关信息")
                return@withContext null
            }
            val lampCommand = LampCommand.getInstance()

            // Breathing uses the current colour, white if none was picked, and ignores both
            // brightness and transformMode.
            if (controlMode == "BREATH") {
                // The !! requires the gateway's zigbeeMac to be non-null; otherwise a
                // NullPointerException is thrown. The same holds in every branch below.
                val executeDevice = viewModel.getEmptyExecuteDevice(device, gateway.zigbeeMac!!, 1)
                executeDevice.stateDes = "呼吸灯"
                executeDevice.cmd = lampCommand.getBreathLightCmd(
                    gateway.zigbeeMac,
                    device.zigbeeMac,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
                return@withContext executeDevice
            } else if (controlMode == "GRADUAL") {
                val executeDevice = viewModel.getEmptyExecuteDevice(device, gateway.zigbeeMac!!, 1)
                executeDevice.stateDes = "七彩渐变"
                executeDevice.cmd = lampCommand.getModeCmd(
                    gateway.zigbeeMac,
                    device.zigbeeMac,
                    2
                )
                return@withContext executeDevice
            } else if (controlMode == "SALTUS_STEP") {
                val executeDevice = viewModel.getEmptyExecuteDevice(device, gateway.zigbeeMac!!, 1)
                executeDevice.stateDes = "七彩跳变"
                executeDevice.cmd = lampCommand.getModeCmd(
                    gateway.zigbeeMac,
                    device.zigbeeMac,
                    1
                )
                return@withContext executeDevice
            } else {
                // With no effect mode chosen, the action sets state 1 and carries either a
                // brightness command or a colour command, both using transformMode.
                val executeDevice = viewModel.getEmptyExecuteDevice(device,gateway.zigbeeMac!!,1)
                executeDevice.state = 1
                executeDevice.stateDes="打开"
                // White means no colour was picked, so only the brightness is sent
                executeDevice.cmd = if (color == Color.WHITE) {
                    // Brightness 0.75 becomes 75. toInt truncates, so 0.999 gives 99.
                    lampCommand.getDimmingCmd(
                        gateway.zigbeeMac,
                        device.zigbeeMac,
                        transformMode,
                        (brightness * 100).toInt()
                    )
                } else {
                    lampCommand.getAdjustColorCmd(
                        gateway.zigbeeMac,
                        device.zigbeeMac,
                        transformMode,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    )
                }
                return@withContext executeDevice
            }

        }

    }

    override suspend fun getExecutesList(): ArrayList<SmartExecuteDevice> {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Passes the lamp device straight to the constructor.
         */
        fun newInstance(device: Device): LampFunctionDetailFragment {
            return LampFunctionDetailFragment(device)
        }
    }
}
