/*
 * Drives the control panel for a light strip. It covers an on/off state, a duration level from 0
 * to 5, brightness as a percentage, and color, which comes either from a picker with seven preset
 * swatches or from a second mode chosen by a switch. Every chosen value is written into view model
 * fields (switchState, duration, newsetBrightness, newcolorMode, red, green, blue), and the
 * fragment itself keeps only the last hue and saturation. Color and brightness are linked both
 * ways: picking a color sets the bar from the color's HSV value, and releasing the bar rescales
 * the stored color to the new value. Swatches, picker and stored RGB stay in step by matching
 * exact RGB triples against the presets, so any other color clears the swatch group.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.control

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.UpdateLightBeltControllerViewModel
import com.torbenix.module_device.widget.ColorPickerView
import com.torbenix.module_device.widget.RectProgress
import java.math.BigDecimal
import kotlin.math.roundToInt
import layout.SelectOptionsDialog
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * Every view is looked up again through requireView() at each use, so each method here may run
 * only while the fragment's view exists; otherwise requireView() throws IllegalStateException.
 */
class UpdateLightBeltControlFragment :
    BaseViewModelFragment<UpdateLightBeltControllerViewModel>() {

    /**
     * Hue and saturation from the last brightness release whose starting color was not black.
     * Black converts to HSV value 0 with no usable hue, so the release handler puts these two
     * numbers back to recover the color. Until such a release happens both stay 0, so raising
     * brightness from black gives a gray.
     */
    private val lastHueSat = FloatArray(2)


    override fun getLayoutId(): Int {
        return R.layout.update_light_belt_control_fragment
    }

    /**
     * Fills the rows from the view model before any input. The on/off row shows one of the two
     * dialog labels, depending on whether switchState is exactly "OPEN". The duration row appends
     * the level suffix to the stored number. The bar is set without animation, so it opens already
     * at newsetBrightness. ShowView then decides which sections are visible.
     */
    override fun initView() {
        requireView().findViewById<SimpleItemView>(R.id.siv_switch).setContent(if (viewModel.switchState == "OPEN") "开启" else "关闭")
        requireView().findViewById<SimpleItemView>(R.id.siv_duration).setContent(viewModel.duration.toString() + "档")
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setProgressNotAnim(viewModel.newsetBrightness)
        requireView().findViewById<TextView>(R.id.tv_brightness).text = "${viewModel.newsetBrightness}%"
        ShowView()
    }

    override fun initData() {

    }

    /**
     * The handlers reach each other through the widgets. Checking a swatch recolors the picker and
     * resets brightness, the picker checks or clears swatches, and releasing the bar rewrites the
     * color, so a change in one handler can ripple into the others.
     */
    override fun bindListener() {
        // ShowView performs this click after a delay to resync the controls. It pushes the stored
        // RGB into the picker. When the triple equals one of the seven presets exactly, it checks
        // that swatch, which runs the group listener when the selection changes; for example, (6,
        // 82, 121) checks the blue swatch. Any other triple clears the group through noteCheck.
        requireView().findViewById<TextView>(R.id.text_switch).setOnClickListener { it ->
            requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                .setColor(Color.rgb(viewModel.red, viewModel.green, viewModel.blue))
            if (viewModel.red == 255 && viewModel.green == 0 && viewModel.blue == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.red)
            }else if (viewModel.red == 255 && viewModel.green == 165 && viewModel.blue == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.orange)
            }else if (viewModel.red == 255 && viewModel.green == 255 && viewModel.blue == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.yellow)
            }else if (viewModel.red == 0 && viewModel.green == 255 && viewModel.blue == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.green)
            }else if (viewModel.red == 0 && viewModel.green == 0 && viewModel.blue == 255) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.young)
            }else if (viewModel.red == 6 && viewModel.green == 82 && viewModel.blue == 121) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.blue)
            }else if (viewModel.red == 160 && viewModel.green == 32 && viewModel.blue == 240) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.purple)
            }else {
                noteCheck()
            }
        }

    // Checking the switch stores mode 2 and hides the picker row; unchecking it stores mode 1 and
    // shows the row. The divider under the section is visible only while the picker is hidden, and
    // the switch text style follows the state.
    requireView().findViewById<Switch>(R.id.s_v)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    viewModel.newcolorMode = 2
                    requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.GONE
                    requireView().findViewById<View>(R.id.line_bottom).visibility = View.VISIBLE
                    requireView().findViewById<Switch>(R.id.s_v).setSwitchTextAppearance(activity, R.style.s_true)
                } else {
                    viewModel.newcolorMode = 1
                    requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.line_bottom).visibility = View.GONE
                    requireView().findViewById<Switch>(R.id.s_v).setSwitchTextAppearance(activity, R.style.s_false)
                }
            }

        // Runs while the bar moves and only updates the percentage label and the stored
        // brightness. The color is rescaled once, on release, in the end listener further down.
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setChangedListener { value, progress ->
            requireView().findViewById<TextView>(R.id.tv_brightness).text = "${progress}%"
            viewModel.newsetBrightness = progress
        }

        // Both rows open a choice dialog. Their labels and the view model change only inside the
        // dialogs' positive listeners.
        requireView().findViewById<SimpleItemView>(R.id.siv_switch).setOnClickListener {
            ShowSwitchDialog()
        }
        requireView().findViewById<SimpleItemView>(R.id.siv_duration).setOnClickListener {
            ShowDurationDialog()
        }

        // 点击radioGroup事件
        requireView().findViewById<RadioGroup>(R.id.rg_group).setOnCheckedChangeListener { group, checkedId -> // 根据checkedId来判断(也可以通过group.getCheckedRadioButtonId()
            if (checkedId == R.id.red) {
                // The isChecked test lets only a swatch that is really checked act. Every branch
                // follows one pattern: paint the picker with the preset, make the chosen swatch 44
                // px square and the six others 36 px, then set brightness from the preset and
                // store its RGB. Red has HSV value 1, so the bar jumps to 100%.
                if (requireView().findViewById<RadioButton>(R.id.red).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FF0000")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 44
                    requireView().findViewById<RadioButton>(R.id.red).height = 44
                    requireView().findViewById<RadioButton>(R.id.orange).width = 36
                    requireView().findViewById<RadioButton>(R.id.orange).height = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 36
                    requireView().findViewById<RadioButton>(R.id.green).width = 36
                    requireView().findViewById<RadioButton>(R.id.green).height = 36
                    requireView().findViewById<RadioButton>(R.id.young).width = 36
                    requireView().findViewById<RadioButton>(R.id.young).height = 36
                    requireView().findViewById<RadioButton>(R.id.blue).width = 36
                    requireView().findViewById<RadioButton>(R.id.blue).height = 36
                    requireView().findViewById<RadioButton>(R.id.purple).width = 36
                    requireView().findViewById<RadioButton>(R.id.purple).height = 36
                    // In this branch brightness is set before the RGB fields are written.
                    // setRpColorLamp reads only its arguments, so the order does not change the
                    // result.
                    setRpColorLamp(255, 0, 0)
                    viewModel.red = 255
                    viewModel.green = 0
                    viewModel.blue = 0
                }
            } else if (checkedId == R.id.orange) {
                if (requireView().findViewById<RadioButton>(R.id.orange).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FFA500")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 36
                    requireView().findViewById<RadioButton>(R.id.red).height = 36
                    requireView().findViewById<RadioButton>(R.id.orange).width = 44
                    requireView().findViewById<RadioButton>(R.id.orange).height = 44
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 36
                    requireView().findViewById<RadioButton>(R.id.green).width = 36
                    requireView().findViewById<RadioButton>(R.id.green).height = 36
                    requireView().findViewById<RadioButton>(R.id.young).width = 36
                    requireView().findViewById<RadioButton>(R.id.young).height = 36
                    requireView().findViewById<RadioButton>(R.id.blue).width = 36
                    requireView().findViewById<RadioButton>(R.id.blue).height = 36
                    requireView().findViewById<RadioButton>(R.id.purple).width = 36
                    requireView().findViewById<RadioButton>(R.id.purple).height = 36
                    setRpColorLamp(255, 165, 0)
                    viewModel.red = 255
                    viewModel.green = 165
                    viewModel.blue = 0
                }
            } else if (checkedId == R.id.yellow) {
                if (requireView().findViewById<RadioButton>(R.id.yellow).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FFFF00")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 36
                    requireView().findViewById<RadioButton>(R.id.red).height = 36
                    requireView().findViewById<RadioButton>(R.id.orange).width = 36
                    requireView().findViewById<RadioButton>(R.id.orange).height = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 44
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 44
                    requireView().findViewById<RadioButton>(R.id.green).width = 36
                    requireView().findViewById<RadioButton>(R.id.green).height = 36
                    requireView().findViewById<RadioButton>(R.id.young).width = 36
                    requireView().findViewById<RadioButton>(R.id.young).height = 36
                    requireView().findViewById<RadioButton>(R.id.blue).width = 36
                    requireView().findViewById<RadioButton>(R.id.blue).height = 36
                    requireView().findViewById<RadioButton>(R.id.purple).width = 36
                    requireView().findViewById<RadioButton>(R.id.purple).height = 36
                    setRpColorLamp(255, 255, 0)
                    viewModel.red = 255
                    viewModel.green = 255
                    viewModel.blue = 0
                }
            } else if (checkedId == R.id.green) {
                if (requireView().findViewById<RadioButton>(R.id.green).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#00FF00")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 36
                    requireView().findViewById<RadioButton>(R.id.red).height = 36
                    requireView().findViewById<RadioButton>(R.id.orange).width = 36
                    requireView().findViewById<RadioButton>(R.id.orange).height = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 36
                    requireView().findViewById<RadioButton>(R.id.green).width = 44
                    requireView().findViewById<RadioButton>(R.id.green).height = 44
                    requireView().findViewById<RadioButton>(R.id.young).width = 36
                    requireView().findViewById<RadioButton>(R.id.young).height = 36
                    requireView().findViewById<RadioButton>(R.id.blue).width = 36
                    requireView().findViewById<RadioButton>(R.id.blue).height = 36
                    requireView().findViewById<RadioButton>(R.id.purple).width = 36
                    requireView().findViewById<RadioButton>(R.id.purple).height = 36
                    setRpColorLamp(0, 255, 0)
                    viewModel.red = 0
                    viewModel.green = 255
                    viewModel.blue = 0
                }
            } else if (checkedId == R.id.young) {
                if (requireView().findViewById<RadioButton>(R.id.young).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#0000FF")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 36
                    requireView().findViewById<RadioButton>(R.id.red).height = 36
                    requireView().findViewById<RadioButton>(R.id.orange).width = 36
                    requireView().findViewById<RadioButton>(R.id.orange).height = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 36
                    requireView().findViewById<RadioButton>(R.id.green).width = 36
                    requireView().findViewById<RadioButton>(R.id.green).height = 36
                    requireView().findViewById<RadioButton>(R.id.young).width = 44
                    requireView().findViewById<RadioButton>(R.id.young).height = 44
                    requireView().findViewById<RadioButton>(R.id.blue).width = 36
                    requireView().findViewById<RadioButton>(R.id.blue).height = 36
                    requireView().findViewById<RadioButton>(R.id.purple).width = 36
                    requireView().findViewById<RadioButton>(R.id.purple).height = 36
                    setRpColorLamp(0, 0, 255)
                    viewModel.red = 0
                    viewModel.green = 0
                    viewModel.blue = 255
                }
            } else if (checkedId == R.id.blue) {
                if (requireView().findViewById<RadioButton>(R.id.blue).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#065279")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 36
                    requireView().findViewById<RadioButton>(R.id.red).height = 36
                    requireView().findViewById<RadioButton>(R.id.orange).width = 36
                    requireView().findViewById<RadioButton>(R.id.orange).height = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 36
                    requireView().findViewById<RadioButton>(R.id.green).width = 36
                    requireView().findViewById<RadioButton>(R.id.green).height = 36
                    requireView().findViewById<RadioButton>(R.id.young).width = 36
                    requireView().findViewById<RadioButton>(R.id.young).height = 36
                    requireView().findViewById<RadioButton>(R.id.blue).width = 44
                    requireView().findViewById<RadioButton>(R.id.blue).height = 44
                    requireView().findViewById<RadioButton>(R.id.purple).width = 36
                    requireView().findViewById<RadioButton>(R.id.purple).height = 36
                    // (6, 82, 121) has 121 as its largest channel, and 121 / 255 ≈ 0.475 rounds to
                    // a brightness of 47%.
                    viewModel.red = 6
                    viewModel.green = 82
                    viewModel.blue = 121
                    setRpColorLamp(6, 82, 121)

                }
            } else if (checkedId == R.id.purple) {
                if (requireView().findViewById<RadioButton>(R.id.purple).isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#A020F0")) // 变色
                    requireView().findViewById<RadioButton>(R.id.red).width = 36
                    requireView().findViewById<RadioButton>(R.id.red).height = 36
                    requireView().findViewById<RadioButton>(R.id.orange).width = 36
                    requireView().findViewById<RadioButton>(R.id.orange).height = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).width = 36
                    requireView().findViewById<RadioButton>(R.id.yellow).height = 36
                    requireView().findViewById<RadioButton>(R.id.green).width = 36
                    requireView().findViewById<RadioButton>(R.id.green).height = 36
                    requireView().findViewById<RadioButton>(R.id.young).width = 36
                    requireView().findViewById<RadioButton>(R.id.young).height = 36
                    requireView().findViewById<RadioButton>(R.id.blue).width = 36
                    requireView().findViewById<RadioButton>(R.id.blue).height = 36
                    requireView().findViewById<RadioButton>(R.id.purple).width = 44
                    requireView().findViewById<RadioButton>(R.id.purple).height = 44
                    // For (160, 32, 240), 240 / 255 ≈ 0.941 gives 94%.
                    viewModel.red = 160
                    viewModel.green = 32
                    viewModel.blue = 240
                    setRpColorLamp(160, 32, 240)
                }
            }


        }

            // Receives the picker's red, green and blue channels. An exact preset match checks
            // that swatch, which, when the selection changes, runs the group listener; that
            // listener repaints the picker with the same preset and stores it. Any other color
            // clears the swatches. The bar then follows the color's HSV value, so picking a darker
            // shade also lowers brightness.
            requireView().findViewById<ColorPickerView>(R.id.cpv_control_color).setOnColorPickerChangerListener { _, r, g, b ->
            if (r == 255 && g == 0 && b == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.red)
            }else if (r == 255 && g == 165 && b == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.orange)
            }else if (r == 255 && g == 255 && b == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.yellow)
            }else if (r == 0 && g == 255 && b == 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.green)
            }else if (r == 0 && g == 0 && b == 255) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.young)
            }else if (r == 6 && g == 82 && b == 121) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.blue)
            }else if (r == 160 && g == 32 && b == 240) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.purple)
            }else {
                noteCheck()
            }
            // These writes come after the swatch step, so the picker's own channels are the final
            // stored values even when the group listener has just written a preset.
            viewModel.red = r
            viewModel.green = g
            viewModel.blue = b
            setRpColorLamp(r, g, b)
        }

        // Runs once, when the user lets go of the bar. It keeps the hue and saturation of the
        // stored color, replaces only its HSV value with progress / 100, then writes the result to
        // the picker and the RGB fields. The swatches are cleared first, because the rescaled
        // color is usually not a preset.
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setChangedEndListener { progress ->
            noteCheck()
            val hsvValues = FloatArray(3)//声明一个长度为3的浮点型数组，作为HSV模式转换的接收数组，其中hsvValues[0]为色相hue,取值[0-360];hsvValues[1]为饱和度saturation,取值0[-1];hsvValues[2]为亮度value|lightness,取值0[-1]
            val  C_Red = viewModel.red.toInt()
            val C_Green = viewModel.green.toInt()
            val C_Blue = viewModel.blue.toInt()
            Color.RGBToHSV(C_Red,C_Green,C_Blue, hsvValues)
            // When the stored color's value is 0 it carries no hue, so the saved hue and
            // saturation are put back. Otherwise the current ones are saved for a later release.
            if (hsvValues[2] > 0f) {
                lastHueSat[0] = hsvValues[0]
                lastHueSat[1] = hsvValues[1]
            } else {
                hsvValues[0] = lastHueSat[0]
                hsvValues[1] = lastHueSat[1]
            }
            // Progress becomes a value from progress / 100, kept to two decimals and rounded half
            // up. The string form of the double gives BigDecimal exact digits. For example,
            // progress 73 gives 0.73; starting from red (255, 0, 0), the rebuilt color has red at
            // 0.73 × 255 ≈ 186 and the other channels at 0.
            val value_doulbe_AL = java.lang.Double.toString(progress.toDouble())
            val value_float_AL = java.lang.Double.toString(100.0)
            val a_L = BigDecimal(value_doulbe_AL)
            val b_L = BigDecimal(value_float_AL)
            hsvValues[2] = a_L.divide(b_L, 2, BigDecimal.ROUND_HALF_UP).toFloat()
            // The rebuilt color goes to the picker, and its channels replace the stored RGB, so
            // the next release starts from it. The bar itself is not moved here.
            val parseColor2 = Color.HSVToColor(hsvValues)
            requireView().findViewById<ColorPickerView>(R.id.cpv_control_color).setColor(parseColor2)
            viewModel.red = Color.red(parseColor2)
            viewModel.green = Color.green(parseColor2)
            viewModel.blue = Color.blue(parseColor2)
        }
    }

    /**
     * Clears the swatch group, since check(-1) means no selection in a RadioGroup. It also shrinks
     * all seven swatches back to 36 px, so none looks chosen. It runs whenever the color matches
     * no preset, and before every brightness rescale.
     */
    fun noteCheck(){
        requireView().findViewById<RadioGroup>(R.id.rg_group).check(-1)
        requireView().findViewById<RadioButton>(R.id.red).width = 36
        requireView().findViewById<RadioButton>(R.id.red).height = 36
        requireView().findViewById<RadioButton>(R.id.orange).width = 36
        requireView().findViewById<RadioButton>(R.id.orange).height = 36
        requireView().findViewById<RadioButton>(R.id.yellow).width = 36
        requireView().findViewById<RadioButton>(R.id.yellow).height = 36
        requireView().findViewById<RadioButton>(R.id.green).width = 36
        requireView().findViewById<RadioButton>(R.id.green).height = 36
        requireView().findViewById<RadioButton>(R.id.young).width = 36
        requireView().findViewById<RadioButton>(R.id.young).height = 36
        requireView().findViewById<RadioButton>(R.id.blue).width = 36
        requireView().findViewById<RadioButton>(R.id.blue).height = 36
        requireView().findViewById<RadioButton>(R.id.purple).width = 36
        requireView().findViewById<RadioButton>(R.id.purple).height = 36

    }

    /**
     * The chosen label is shown as it is. switchState becomes "OPEN" only for the first label and
     * "CLOSE" for any other, and the sections are then shown or hidden to match.
     */
    fun ShowSwitchDialog() {
        val items = ArrayList<String>()
        items.add("开启")
        items.add("关闭")
        val dialog = SelectOptionsDialog("选择状态", items)
        dialog.setPositiveListener { item, _ ->
            dialog.dismiss()
            requireView().findViewById<SimpleItemView>(R.id.siv_switch).setContent(item)
            viewModel.switchState = if (item == "开启") "OPEN" else "CLOSE"
            if (item == "开启") {
                ShowView()
            } else {
                HideView()
            }
        }
        dialog.show(childFragmentManager, "switch")
    }

    /**
     * Applies switchState and newcolorMode to the layout. With "OPEN", the brightness, duration
     * and color sections appear. Mode 1 unchecks the switch and shows the picker, mode 2 checks it
     * and hides the picker, and any other mode, null included, leaves those rows as they are. Any
     * state other than "OPEN" goes to HideView.
     */
    fun ShowView() {
        if (viewModel.switchState == "OPEN") {
            requireView().findViewById<LinearLayout>(R.id.ll_liangdu).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_duration).visibility = View.VISIBLE
            requireView().findViewById<SimpleItemView>(R.id.siv_duration).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_color).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_brightness).visibility = View.VISIBLE

            if (viewModel.newcolorMode != null && viewModel.newcolorMode == 1) {
                requireView().findViewById<Switch>(R.id.s_v).isChecked = false
                requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line_bottom).visibility = View.GONE
                // The click is posted 300 ms later and re-syncs the picker from the stored RGB.
                // The try only guards the scheduling. If the view is gone when the post runs,
                // the posted block does nothing.
                try {
                    requireView().findViewById<TextView>(R.id.text_switch).postDelayed(
                        { view?.findViewById<TextView>(R.id.text_switch)?.performClick() }, 300)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (viewModel.newcolorMode != null && viewModel.newcolorMode == 2) {
                requireView().findViewById<Switch>(R.id.s_v).isChecked = true
                requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.line_bottom).visibility =
                    View.VISIBLE

            }
        } else {
            HideView()
        }
    }

    /**
     * Hides the brightness and color sections, their dividers and the picker. The duration row and
     * its divider are not touched, so they keep whatever visibility they had.
     */
    fun HideView() {
        requireView().findViewById<LinearLayout>(R.id.ll_liangdu).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_color).visibility = View.GONE
        requireView().findViewById<View>(R.id.line_brightness).visibility = View.GONE
        requireView().findViewById<View>(R.id.line_bottom).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.GONE
    }

    /**
     * Each of the six labels maps to its level 0 to 5. A label outside them would leave duration
     * unchanged, while the row still shows the label.
     */
    fun ShowDurationDialog() {
        val items = ArrayList<String>()
        items.add("0档")
        items.add("1档")
        items.add("2档")
        items.add("3档")
        items.add("4档")
        items.add("5档")
        val dialog = SelectOptionsDialog("选择档位", items)
        dialog.setPositiveListener { item, _ ->
            when (item) {
                "0档" -> {
                    viewModel.duration = 0
                }
                "1档" -> {
                    viewModel.duration = 1
                }
                "2档" -> {
                    viewModel.duration = 2
                }
                "3档" -> {
                    viewModel.duration = 3
                }
                "4档" -> {
                    viewModel.duration = 4
                }
                "5档" -> {
                    viewModel.duration = 5
                }
            }
            requireView().findViewById<SimpleItemView>(R.id.siv_duration).setContent(item)
        }
        dialog.show(childFragmentManager, "duration")
    }



        /**
         * Sets the bar, the stored brightness and the label from an RGB color. RGBToHSV puts the
         * largest channel over 255 into the value slot, which is then scaled to a whole percent:
         * (255, 165, 0) gives 100 and (0, 0, 0) gives 0. Here the bar moves through setProgress,
         * not the no-animation variant that initView uses.
         */
        fun setRpColorLamp( red:Int, green:Int,  blue: Int) {
        val hsvValues = FloatArray(3)//声明一个长度为3的浮点型数组，作为HSV模式转换的接收数组，其中hsvValues[0]为色相hue,取值[0-360];hsvValues[1]为饱和度saturation,取值0[-1];hsvValues[2]为亮度value|lightness,取值0[-1]
        val  C_Red = red
        val C_Green = green
        val C_Blue = blue
        Color.RGBToHSV(C_Red, C_Green, C_Blue, hsvValues)
        val brightness = (hsvValues[2] * 100).roundToInt()
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setProgress(brightness)
        viewModel.newsetBrightness = brightness
        requireView().findViewById<TextView>(R.id.tv_brightness).text = "${brightness}%"
    }

    /**
     * The fragment is created without an arguments bundle. Its initial values are read from the
     * view model in initView.
     */
    companion object {

        fun newInstance(): UpdateLightBeltControlFragment {
            return UpdateLightBeltControlFragment()
        }
    }
}
