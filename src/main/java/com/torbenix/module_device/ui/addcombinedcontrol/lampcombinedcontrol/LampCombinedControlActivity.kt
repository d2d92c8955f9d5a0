/*
 * Lets the user pick a colour and brightness for a lamp link between two devices, then creates
 * that link in two steps through the view model. The source and target devices, way number, mode
 * and type come from the intent in initView. The two bars write colour and brightness into the
 * shared view model. addCombinedControl reads those values and the mode to fill an eight-field hex
 * config. lampJointControl sends it: it creates the combined control, then configures it with the
 * returned indexId, and finishes with RESULT_OK.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.lampcombinedcontrol

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torbenix.module_device.R
import pers.dpal.common.widget.BrightnessBarView
import pers.dpal.common.widget.ColorBarView
import com.torbenix.service_device.db.entity.Device
import com.example.penn.jz_core.util.DataTypeUtil

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class LampCombinedControlActivity :
    BaseViewModelActivity<LampCombinedControlViewModel>() {

    var sourceDevice: Device? = null
    var targetDevice: Device? = null
    var wayNumber: Int = 0
    private var mode: Int = 1
    private var type: Int = 1
    /**
     * Template of eight hex fields; addCombinedControl clones it, so these "FF" defaults stay
     * unchanged between calls, and each mode overwrites only fields 3 to 7.
     */
    private val configs: Array<String> =
        arrayOf("FF", "FF", "FF", "FF", "FF", "FF", "FF", "FF")

    override fun getLayoutId() = R.layout.activity_lamp_combined_control

    override fun initView() {
        sourceDevice = intent.getParcelableExtra("sourceDevice")
        targetDevice = intent.getParcelableExtra("targetDevice")
        // Defaults to 1 when the extra is absent; lampJointControl also sends it as the source
        // way.
        wayNumber = intent.getIntExtra("wayNumber", 1)
        mode = intent.getIntExtra("mode", 1)
        type = intent.getIntExtra("type", 1)
        // Any mode other than 1 shows the colour bar and its title, since only modes 2 and 3 send
        // RGB values.
        if (mode != 1) {
            findViewById<TextView>(R.id.tv_color_title).visibility = View.VISIBLE
            findViewById<ColorBarView>(R.id.bv_color).visibility = View.VISIBLE
        }
    }

    override fun bindListener() {
        findViewById<ColorBarView>(R.id.bv_color).setOnColorChangerListener(object :
            ColorBarView.OnColorChangeListener {
            override fun onColorChange(color: Int) {
                viewModel.color = color
                // Brightness is the HSV value of the picked colour, e.g. red 128, green 64, blue
                // 32 gives 128/255 ≈ 0.50, and the brightness bar is moved to match.
                val hsv = FloatArray(3)
                Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
                viewModel.brightness = hsv[2]
                findViewById<BrightnessBarView>(R.id.bv_brightness).setCurrentBrightness(hsv[2])
            }
        })
        findViewById<BrightnessBarView>(R.id.bv_brightness).setOnBrightnessChangerListener(object :
            BrightnessBarView.OnBrightnessChangeListener {
            override fun onBrightnessChange(value: Float) {
                // addCombinedControl multiplies this by 255, so it is used as a fraction of full
                // brightness.
                viewModel.brightness = value
            }
        })
        findViewById<CardView>(R.id.cv_sure).setOnClickListener {
        }
    }


    private fun addCombinedControl() {
        val dptConfigs = configs.clone()
        when (mode) {
            1 -> {
                dptConfigs[3] = "02"
                dptConfigs[4] = "01"
                // Example: brightness 0.5 gives (127.5).toInt() = 127 before hex conversion.
                dptConfigs[5] = DataTypeUtil.decimalToHex((viewModel.brightness * 255).toInt())
            }
            2 -> {
                dptConfigs[3] = "03"
                dptConfigs[4] = "01"
                // Modes 2 and 3 both put red, green and blue in fields 5 to 7 and differ only in
                // fields 3 and 4; any other mode leaves fields 3 to 7 as "FF".
                dptConfigs[5] = DataTypeUtil.decimalToHex(Color.red(viewModel.color))
                dptConfigs[6] = DataTypeUtil.decimalToHex(Color.green(viewModel.color))
                dptConfigs[7] = DataTypeUtil.decimalToHex(Color.blue(viewModel.color))
            }
            3 -> {
                dptConfigs[3] = "0B"
                dptConfigs[4] = "05"
                dptConfigs[5] = DataTypeUtil.decimalToHex(Color.red(viewModel.color))
                dptConfigs[6] = DataTypeUtil.decimalToHex(Color.green(viewModel.color))
                dptConfigs[7] = DataTypeUtil.decimalToHex(Color.blue(viewModel.color))
            }
        }
        lampJointControl(wayNumber, dptConfigs)
    }

    private fun lampJointControl(targetWay: Int, c: Array<String>) {
        safeLaunch {
            // The source device, target device and odIndex must be non-null here, or the !! throws
            // inside the coroutine.
            viewModel.addCombinedControl(
                sourceDevice!!,
                targetDevice!!,
                wayNumber.toString(),
                targetWay.toString(),
                sourceDevice!!.odIndex!!
            )
                .catch { }
                .collect {
                    // Falls back to index 1 when the response has no dataObject or no indexId.
                    var indexId: Int = it.dataObject?.indexId ?: 1
                    viewModel.configLampJointControl(
                        sourceDevice!!,
                        targetDevice!!,
                        indexId,
                        wayNumber,
                        targetWay,
                        c
                    )
                        .catch { }
                        .collect {
                            // Runs for each value the configuration flow emits; errors from either
                            // flow are caught empty, so they leave the activity open.
                            ToastUtils.showToast("绑定成功")
                            setResult(RESULT_OK)
                            finish()
                        }

                }
        }
    }

    /**
     * No data is loaded here; all inputs come from the intent in initView.
     */
    override fun initData() {

    }
}
