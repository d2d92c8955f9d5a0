/*
 * Drives the detail screen of a Zigbee lamp by mapping the device's stored property JSON onto the
 * brightness and color bars, and mapping user input back onto view model fields. initChildView
 * seeds the bars from a parsed LampAction. bindChildListener wires the color bar, brightness bar,
 * mode cards, transform cards and switch card. Each listener writes the view model's color,
 * brightness, colorMode or transformMode first and only then launches the matching view model
 * request. The brightnessBoolean flag is shared between initChildView and the color listener.
 * onDeviceChanged refreshes the on/off label and switch card from the device's switchState.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import pers.dpal.common.widget.BrightnessBarView
import pers.dpal.common.widget.ColorBarView
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.LampAction
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import okhttp3.internal.toHexString
import pers.dpal.common.extension.safeLaunch

class LampFragment(device: Device) : ZigbeeDeviceDetailFragment<LampViewModel>(device) {
    override fun getChildLayoutId(): Int {
        return R.layout.fragment_lamp
    }

    override fun initChildView() {
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.VISIBLE
        // If Gson yields null, a default LampAction is used, so the block below always runs on
        // some object.
        val lampAction = Gson().fromJson(mDevice.property, LampAction::class.java) ?: LampAction()
        lampAction?.let {
            // When colorType is "true", brightness is still taken from the stored RGB, but the
            // color bar and viewModel.color are reset to white.
            if (it.colorType.equals("true")) {
                val hsbArray = floatArrayOf(0F, 0F, 0F)
                // Each channel is a hex string parsed with radix 16, e.g. red "ff", green "80",
                // blue "00" gives rgb(255,128,0). RGBToHSV then stores the largest channel over
                // 255 in hsbArray[2], here 255/255 = 1.0, which becomes the brightness.
                val rgb = Color.rgb(
                    Integer.valueOf(it.red, 16),
                    Integer.valueOf(it.green, 16),
                    Integer.valueOf(it.blue, 16)
                )
                Color.RGBToHSV(Color.red(rgb), Color.green(rgb), Color.blue(rgb), hsbArray)
                Color.alpha(Integer.valueOf(it.white, 16))
                Log.d("initChildView: ", Color.alpha(Integer.valueOf(it.white, 16)).toString())
                // A nonzero stored brightness clears the flag, so the first color pick will not
                // overwrite it. With all channels "00" the flag stays true and the first pick sets
                // brightness.
                if (hsbArray[2] != 0F) brightnessBoolean = false
                viewModel.brightness = hsbArray[2]
                requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
                    .setCurrentBrightness(hsbArray[2])
                viewModel.color = Color.rgb(255, 255, 255)
                requireView().findViewById<ColorBarView>(R.id.bv_color)
                    .setCurrentColor(Color.rgb(255, 255, 255))
            } else {
                val hsbArray = floatArrayOf(0F, 0F, 0F)
                val rgb = Color.rgb(
                    Integer.valueOf(it.red, 16),
                    Integer.valueOf(it.green, 16),
                    Integer.valueOf(it.blue, 16)
                )
                Color.RGBToHSV(Color.red(rgb), Color.green(rgb), Color.blue(rgb), hsbArray)
                if (hsbArray[2] != 0F) brightnessBoolean = false
                viewModel.brightness = hsbArray[2]
                requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
                    .setCurrentBrightness(hsbArray[2])
                // Assumes each component is exactly two hex digits so the string forms #RRGGBB,
                // e.g. "#ff8000".
                viewModel.color = Color.parseColor("#" + it.red + it.green + it.blue)
                requireView().findViewById<ColorBarView>(R.id.bv_color)
                    .setCurrentColor(Color.parseColor("#" + it.red + it.green + it.blue))
            }
        }
    }



    override fun initChildData() {
    }

    /**
     * Stays true until a brightness has come from the stored state or from the first color change.
     */
    var brightnessBoolean = true

    override fun bindChildListener() {
        requireView().findViewById<ColorBarView>(R.id.bv_color)
            .setOnColorChangerListener(object : ColorBarView.OnColorChangeListener {
                override fun onColorChange(color: Int) {
                    // Any manual color change deselects all three mode cards.
                    clearColorMode()
                    Logger.d(color.toHexString())
                    viewModel.color = color
                    val hsbArray = floatArrayOf(0F, 0F, 0F)
                    Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsbArray)
                    // Only the first pick while the flag is true copies the color's HSV value into
                    // brightness. For example, 0xFF336699 has a largest channel of 0x99 = 153, so
                    // V is 0.6.
                    if (brightnessBoolean) {
                        viewModel.brightness = hsbArray[2]
                        requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
                            .setCurrentBrightness(hsbArray[2])
                        brightnessBoolean = false
                    }
                    // Sent after viewModel.color and possibly brightness are updated, so the
                    // request reads the new values.
                    setColor()
                }
            })
        requireView().findViewById<BrightnessBarView>(R.id.bv_brightness)
            .setOnBrightnessChangerListener(object : BrightnessBarView.OnBrightnessChangeListener {
                override fun onBrightnessChange(brightness: Float) {
                    clearColorMode()
                    // The bar's value is stored before setBrightness launches the request that
                    // reads it.
                    viewModel.brightness = brightness
                    setBrightness()

                }
            })
        // Each mode card stores its mode string, deselects all mode cards and then sends the mode.
        // None of the three handlers marks the clicked card as selected.
        requireView().findViewById<CardView>(R.id.cv_mode_jump).setOnClickListener {
            vibrate()
            viewModel.colorMode = "SALTUS_STEP"
            clearColorMode()
            setColorMode()
        }
        requireView().findViewById<CardView>(R.id.cv_mode_gradual).setOnClickListener {
            vibrate()
            viewModel.colorMode = "GRADUAL"
            clearColorMode()
            setColorMode()
        }
        requireView().findViewById<CardView>(R.id.cv_mode_breathing).setOnClickListener {
            vibrate()
            viewModel.colorMode = "BREATH"
            clearColorMode()
            setColorMode()
        }
        requireView().findViewById<CardView>(R.id.cv_transform_immediate).setOnClickListener {
            vibrate()
            // The transform choice, 1 or 2, is only stored here; no request is launched.
            viewModel.transformMode = 1
        }
        requireView().findViewById<CardView>(R.id.cv_transform_gradual).setOnClickListener {
            vibrate()
            viewModel.transformMode = 2
        }
        requireView().findViewById<CardView>(R.id.cv_switch).setOnClickListener {
            vibrate()
            // Toggles selection locally. The selected state resends the current color, while the
            // deselected state calls closeLamp.
            requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
                !requireView().findViewById<CardView>(R.id.cv_switch).isSelected
            if (requireView().findViewById<CardView>(R.id.cv_switch).isSelected) {
                setColor()
            }else{
                closeLamp()
            }
        }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        // A null switchState is treated as "02" and shows the off label. The card is selected only
        // for "01".
        setSwitchState(device.switchState ?: "02")
        requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
            device.switchState == "01"
    }

    private fun setSwitchState(state: String) {
        // "01" shows the on text in green; any other value shows the off text in grey.
        if (state == "01") {
            requireView().findViewById<TextView>(R.id.tv_device_state1).text = "已开启"
            requireView().findViewById<TextView>(R.id.tv_device_state1).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.green7
                )
            )
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setBackgroundResource(R.drawable.bg_device_state_29ecb1)
        } else {
            requireView().findViewById<TextView>(R.id.tv_device_state1).text = "已关闭"
            requireView().findViewById<TextView>(R.id.tv_device_state1).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grey
                )
            )
            requireView().findViewById<TextView>(R.id.tv_device_state1)
                .setBackgroundResource(R.drawable.bg_device_state_bcbcbc)
        }
    }

    /**
     * This and the three wrappers below each start one view model call through safeLaunch, reading
     * fields that the listeners set just before.
     */
    private fun setColor(){
        safeLaunch {
            viewModel.setLampColor()
        }
    }
    private fun closeLamp() {
        safeLaunch {
            viewModel.closeLamp()
        }
    }

    private fun setBrightness() {
        safeLaunch {
            viewModel.setLampBrightness()
        }
    }

    private fun setColorMode() {
        safeLaunch {
            viewModel.setLampColorMode()
        }
    }

    private fun clearColorMode() {
        // Deselects the three mode cards; their click handlers call this as well.
        requireView().findViewById<CardView>(R.id.cv_mode_jump).isSelected = false
        requireView().findViewById<CardView>(R.id.cv_mode_gradual).isSelected = false
        requireView().findViewById<CardView>(R.id.cv_mode_breathing).isSelected = false
    }

    companion object {
        /**
         * Builds the fragment around the given device, whose property JSON initChildView parses.
         */
        fun newInstance(device: Device): LampFragment {
            return LampFragment(device)
        }
    }
}
