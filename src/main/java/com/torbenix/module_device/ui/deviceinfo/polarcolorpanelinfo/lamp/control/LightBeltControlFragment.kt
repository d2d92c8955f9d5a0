/*
 * Drives a light-belt control screen: on/off state, a level setting, brightness and colour, all
 * read from and written back to the shared view model. On/off and level are picked through option
 * dialogs, while colour comes from a picker or a row of seven preset radio buttons kept in step
 * with each other. bindListener wires every widget, and each listener writes red, green, blue,
 * brightness or mode into the view model. The brightness bar and the colour are linked through
 * HSV: setRpColorLamp derives the bar from a colour's value component, and releasing the bar
 * rebuilds the colour with the new value.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.control

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.LightBeltControllerViewModel
import com.torbenix.module_device.widget.ColorPickerView
import com.torbenix.module_device.widget.RectProgress

import java.math.BigDecimal
import java.util.ArrayList

import kotlin.math.roundToInt

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.widget.itemview.SimpleItemView

class LightBeltControlFragment : BaseViewModelFragment<LightBeltControllerViewModel>() {

    /**
     * Hue and saturation of the last non-black colour seen when the brightness bar was released,
     * used as [hue, saturation]. Black has no usable hue, so a colour at zero brightness would
     * otherwise become grey when brightened again. Both start at 0, so brightening black before
     * any other colour yields grey.
     */
    private val lastHueSat = FloatArray(2)

    companion object {
        // Factory that takes no arguments; all state comes from the view model, not from a bundle.
        fun newInstance(): LightBeltControlFragment {
            return LightBeltControlFragment()
        }
    }

    /**
     * 获取当前界面的布局ID
     */
    override fun getLayoutId(): Int {
        // Every requireView().findViewById lookup in this class expects its ids in this layout.
        return R.layout.light_belt_control_fragment
    }

    /**
     * Fills the on/off row, level row, bar and percent label from the view model; it does not
     * change which panels are shown, which happens only in ShowView and HideView.
     */
    override fun initView() {
        // Only the exact stored state "OPEN" shows the first label; any other value, including an
        // unset one, shows the second.
        requireView().findViewById<SimpleItemView>(R.id.siv_switch)
            .setContent(if (viewModel.switchState.equals("OPEN")) "开启" else "关闭")
        requireView().findViewById<SimpleItemView>(R.id.siv_duration).setContent("${viewModel.duration}档")
        // Sets the bar without animation so the first draw already shows the stored brightness.
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setProgressNotAnim(viewModel.newsetBrightness)
        val brightness = requireView().findViewById<TextView>(R.id.tv_brightness)
        brightness.text = "${viewModel.newsetBrightness}%"
    }

    override fun initData() {


    }

    /**
     * Registers every listener on the screen; each one writes its result straight into the view
     * model, so the view model always holds the latest user choice.
     */
    override fun bindListener() {
        // This click pushes the stored RGB into the picker and then selects the matching preset,
        // or clears the presets when no preset matches. ShowView triggers it with a delayed
        // performClick, so changing it changes what the screen shows on reopening.
        requireView().findViewById<TextView>(R.id.text_switch).setOnClickListener {
            requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                .setColor(Color.rgb(viewModel.red, viewModel.green, viewModel.blue))
            // The seven triples here must stay identical to the ones in the radio-group and picker
            // listeners, or a stored preset colour will not reselect its button.
            if (viewModel.red === 255 && viewModel.green === 0 && viewModel.blue === 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.red)
            } else if (viewModel.red === 255 && viewModel.green === 165 && viewModel.blue === 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.orange)
            } else if (viewModel.red === 255 && viewModel.green === 255 && viewModel.blue === 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.yellow)
            } else if (viewModel.red === 0 && viewModel.green === 255 && viewModel.blue === 0) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.green)
            } else if (viewModel.red === 0 && viewModel.green === 0 && viewModel.blue === 255) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.young)
            } else if (viewModel.red === 6 && viewModel.green === 82 && viewModel.blue === 121) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.blue)
            } else if (viewModel.red === 160 && viewModel.green === 32 && viewModel.blue === 240) {
                requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.purple)
            } else
                noteCheck()
        }
        // Checked means mode 2 and hides the colour picker; unchecked means mode 1 and shows it.
        // ShowView sets isChecked, which also runs this listener, so both paths must agree on the
        // mode-to-visibility mapping.
        requireView().findViewById<Switch>(R.id.s_v).setOnCheckedChangeListener { buttonView, isChecked ->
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
        // Fires while the bar is moving and only updates the label and stored brightness; the
        // colour itself is recomputed only in the end listener below.
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setChangedListener { forward, progress ->
            val brightness = requireView().findViewById<TextView>(R.id.tv_brightness)
            brightness.text = "$progress%"
            viewModel.newsetBrightness = progress;


        }
        // Both rows open a selection dialog instead of editing in place; results come back through
        // the dialogs' positive listeners.
        requireView().findViewById<SimpleItemView>(R.id.siv_switch).setOnClickListener {
            ShowSwitchDialog()
        }
        requireView().findViewById<SimpleItemView>(R.id.siv_duration).setOnClickListener {
            ShowDurationDialog()
        }

        // Each branch selects one preset: it sets the picker colour, enlarges the chosen button to
        // 44 pixels and shrinks the other six to 36, derives the bar from the colour and stores
        // the RGB. A check id of -1, as sent by noteCheck, matches no branch and does nothing.
        requireView().findViewById<RadioGroup>(R.id.rg_group).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId === R.id.red) {
                val button = requireView().findViewById<RadioButton>(R.id.red)
                // The button is read again because check() can fire this listener during a change,
                // and only a button that is actually checked should apply its colour.
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FF0000"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Passing the constants to setRpColorLamp sets the bar from this colour's HSV
                    // value: 255 is the largest component here, so the bar goes to 100.
                    setRpColorLamp(255, 0, 0)
                    viewModel.red = 255
                    viewModel.green = 0
                    viewModel.blue = 0
                }
            } else if (checkedId === R.id.orange) {
                val button = requireView().findViewById<RadioButton>(R.id.orange)
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FFA500"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Orange has 255 as its largest component, so the bar becomes 100 just as for
                    // red.
                    setRpColorLamp(255, 165, 0)

                    viewModel.red = 255
                    viewModel.green = 165
                    viewModel.blue = 0
                }
            } else if (checkedId === R.id.yellow) {
                val button = requireView().findViewById<RadioButton>(R.id.yellow)
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FFFF00"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Yellow also peaks at 255 and sets the bar to 100.
                    setRpColorLamp(255, 255, 0)

                    viewModel.red = 255
                    viewModel.green = 255
                    viewModel.blue = 0
                }
            } else if (checkedId === R.id.green) {
                val button = requireView().findViewById<RadioButton>(R.id.green)
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#00FF00"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Green peaks at 255, so brightness goes to 100.
                    setRpColorLamp(0, 255, 0)
                    viewModel.red = 0
                    viewModel.green = 255
                    viewModel.blue = 0
                }
            } else if (checkedId === R.id.young) {
                val button = requireView().findViewById<RadioButton>(R.id.young)
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#0000FF"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Blue (0, 0, 255) also gives a bar of 100.
                    setRpColorLamp(0, 0, 255)
                    viewModel.red = 0
                    viewModel.green = 0
                    viewModel.blue = 255
                }
            } else if (checkedId === R.id.blue) {
                val button = requireView().findViewById<RadioButton>(R.id.blue)
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#065279"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // The view model is written before setRpColorLamp here, unlike the other
                    // branches; the order has no effect because setRpColorLamp works only on its
                    // arguments.
                    viewModel.red = 6
                    viewModel.green = 82
                    viewModel.blue = 121
                    // The largest component is 121, so value is 121/255, about 0.4745, and the bar
                    // becomes 47.
                    setRpColorLamp(6, 82, 121)
                }

            } else if (checkedId === R.id.purple) {
                val button = requireView().findViewById<RadioButton>(R.id.purple)
                if (button.isChecked) {
                    requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#A020F0"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(44)
                    viewModel.red = 160
                    viewModel.green = 32
                    viewModel.blue = 240
                    // The largest component is 240, so value is 240/255, about 0.941, and the bar
                    // becomes 94.
                    setRpColorLamp(160, 32, 240)
                }
            }
        }

        // Runs when the user drags on the picker. It highlights the preset whose RGB matches
        // exactly, or clears all presets, then stores the colour and sets the bar from it. Any
        // colour one step away from a preset counts as custom.
        requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
            .setOnColorPickerChangerListener { pickerView, red, green, blue ->
                if (red === 0xff && green === 0 && blue === 0) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.red)
                } else if (red === 0xff && green === 0xA5 && blue === 0) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.orange)
                } else if (red === 0xff && green === 255 && blue === 0) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.yellow)
                } else if (red === 0 && green === 255 && blue === 0) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.green)
                } else if (red === 0 && green === 0 && blue === 255) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.young)
                } else if (red === 6 && green === 82 && blue === 121) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.blue)
                } else if (red === 160 && green === 32 && blue === 240) {
                    requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.purple)
                } else
                    noteCheck()
                // Stored after the preset matching, so the radio listener fired by check() stores
                // the preset first and these lines then write the same values again.
                viewModel.red = red
                viewModel.green = green
                viewModel.blue = blue
                setRpColorLamp(red, green, blue)
            }
        // Runs when the user lets go of the bar, and rebuilds the stored colour with the new
        // brightness while keeping its hue and saturation. The colour is now custom, so the preset
        // highlight is cleared first.
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar)
            .setChangedEndListener { progress ->
                noteCheck()
                var hsv = FloatArray(3)
                // RGBToHSV fills hsv as [hue 0..360, saturation 0..1, value 0..1].
                var s = Color.RGBToHSV(viewModel.red, viewModel.green, viewModel.blue, hsv)
                // When the value is above zero the hue and saturation are remembered. At zero,
                // black gives hue 0 and saturation 0, so the remembered pair is put back instead,
                // and brightening restores the earlier colour rather than grey.
                if (hsv[2] > 0f) {
                    lastHueSat[0] = hsv[0]
                    lastHueSat[1] = hsv[1]
                } else {
                    hsv[0] = lastHueSat[0]
                    hsv[1] = lastHueSat[1]
                }
                // Progress is turned into a value with two decimals, rounded half up. For example,
                // progress 50 on pure red gives hsv [0, 1, 0.5], a half-intensity red.
                var v = BigDecimal("${progress}").divide(BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toFloat()
                hsv[2] = v
                // The picker and the view model both take the rebuilt colour, so a later
                // text_switch click or a preset match sees the adjusted RGB.
                var c = Color.HSVToColor(hsv)
                requireView().findViewById<ColorPickerView>(R.id.cpv_control_color).setColor(c)
                viewModel.red = Color.red(c)
                viewModel.green = Color.green(c)
                viewModel.blue = Color.blue(c)
            }
    }

    /**
     * Clears the radio-group selection and resets all seven buttons to 36 pixels. check(-1) has
     * the same effect as clearing the group and fires the group listener with -1, which no branch
     * handles.
     */
    fun noteCheck() {
        requireView().findViewById<RadioGroup>(R.id.rg_group).check(-1)
        requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
    }

    /**
     * Offers two options. The first sets the stored state to "OPEN" and runs ShowView; the second
     * sets "CLOSE" and runs HideView.
     */
    fun ShowSwitchDialog() {
        var options: ArrayList<String> = ArrayList()
        options.add("开启")
        options.add("关闭")
        // SelectOptionsDialog is built with a title and the option list, and the chosen option
        // string comes back through the positive listener.
        val dialog = SelectOptionsDialog("选择状态", options)
        dialog.setPositiveListener { option, _ ->
            dialog.dismiss()
            requireView().findViewById<SimpleItemView>(R.id.siv_switch).setContent(option)
            // The label shown in the row is the chosen option text, while the view model keeps the
            // protocol words "OPEN" or "CLOSE".
            viewModel.switchState = if (option.equals("开启")) "OPEN" else "CLOSE"
            if (option.equals("开启")) {
                ShowView()
            } else {
                HideView()
            }
        }
        // Shown on the child fragment manager so the dialog belongs to this fragment; the tag
        // tells it apart from the level dialog.
        dialog.show(this.childFragmentManager, "switch")
    }

    /**
     * Shows the brightness, level and colour sections only when the stored state is "OPEN" and
     * falls back to HideView otherwise. It then restores the colour mode: mode 1 shows the picker
     * and replays the stored colour, mode 2 hides the picker. A mode other than 1 or 2 leaves the
     * switch and the picker as they are.
     */
    fun ShowView() {
        if (viewModel.switchState.equals("OPEN")) {
            requireView().findViewById<LinearLayout>(R.id.ll_liangdu).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_duration).visibility = View.VISIBLE
            requireView().findViewById<SimpleItemView>(R.id.siv_duration).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_color).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_brightness).visibility = View.VISIBLE
            if (viewModel.newcolorMode == 1) {
                // Setting isChecked to false also runs the s_v listener, which sets mode 1 and the
                // same visibilities again.
                requireView().findViewById<Switch>(R.id.s_v).isChecked = false
                requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line_bottom).visibility = View.GONE
                // The catch covers only the post call itself; failures inside the delayed lambda
                // are not caught here.
                try {
                    requireView().findViewById<TextView>(R.id.text_switch).postDelayed({
                        // The click is posted with a 300 ms delay rather than done at once, so the
                        // picker and radio group can be laid out before the stored colour is
                        // pushed into them. If the view is gone when the callback runs, the
                        // click is skipped.
                        view?.findViewById<TextView>(R.id.text_switch)?.performClick()
                    }, 300)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (viewModel.newcolorMode == 2) {
                // Checking the switch runs its listener, which again stores mode 2 and applies the
                // same visibilities.
                requireView().findViewById<Switch>(R.id.s_v).isChecked = true
                requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.GONE
                requireView().findViewById<View>(R.id.line_bottom).visibility = View.VISIBLE
            }
        } else {
            HideView()
        }
    }

    /**
     * Hides the brightness and colour sections, the picker and their separator lines. The level
     * row and its line are not touched here.
     */
    fun HideView() {
        requireView().findViewById<LinearLayout>(R.id.ll_liangdu).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_color).visibility = View.GONE
        requireView().findViewById<View>(R.id.line_brightness).visibility = View.GONE
        requireView().findViewById<View>(R.id.line_bottom).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_colorpicker).visibility = View.GONE
    }

    /**
     * Maps the chosen option, from the first to the sixth, to levels 0 through 5 and shows the
     * chosen text in the level row.
     */
    fun ShowDurationDialog() {
        // The option strings must equal the literals compared below; a text that matches none of
        // them leaves the stored level unchanged while the row still shows it.
        var options = arrayListOf("0档", "1档", "2档", "3档", "4档", "5档")
        val dialog = SelectOptionsDialog("选择档位", options)
        dialog.setPositiveListener { option, _ ->
            if (option.equals("0档")) {
                viewModel.duration = 0
            } else if (option.equals("1档")) {
                viewModel.duration = 1
            } else if (option.equals("2档")) {
                viewModel.duration = 2
            } else if (option.equals("3档")) {
                viewModel.duration = 3
            } else if (option.equals("4档")) {
                viewModel.duration = 4
            } else if (option.equals("5档")) {
                viewModel.duration = 5
            }
            // The row shows the chosen option text itself, matching the "${duration}档" format used
            // in initView.
            requireView().findViewById<SimpleItemView>(R.id.siv_duration).setContent(option)
        }
        // Tagged "duration" on the child fragment manager, separate from the "switch" dialog.
        dialog.show(this.childFragmentManager, "duration")
    }

    /**
     * Brightness is the HSV value of the colour, scaled to 0..100 and rounded. For example, (160,
     * 32, 240) has value 240/255, about 0.941, which gives 94. The bar, the stored brightness and
     * the percent label are all set to that number.
     */
    fun setRpColorLamp(r: Int, g: Int, b: Int) {
        val hsv = FloatArray(3)
        Color.RGBToHSV(r, g, b, hsv)
        // roundToInt rounds half up, so a value of 0.475 gives 48, not 47.
        val progress = (hsv[2] * 100).roundToInt()
        requireView().findViewById<RectProgress>(R.id.rp_progress_bar).setProgress(progress)
        // The stored brightness is kept equal to the bar here, just as in the bar's changed
        // listener.
        viewModel.newsetBrightness = progress
        val brightness = requireView().findViewById<TextView>(R.id.tv_brightness)
        brightness.text = "${progress}%"
    }


}
